package com.alrelix.tv.appear.adapter

import app.util.padWith
import com.alrelix.tv.model.entity.ResourceData
import java.util.Comparator

// Orders by the zero-padded display text, highest first.
val ResourceDisplayComparator = Comparator<ResourceData> { item1: ResourceData, item2: ResourceData ->
    item2.display.padWith('0', 10).compareTo((item1.display.padWith('0', 10)))
}
