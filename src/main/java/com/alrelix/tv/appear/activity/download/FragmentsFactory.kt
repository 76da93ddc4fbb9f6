/*
 * Creates a new, empty map from Int keys to data-edit observers on each call.
 */
package com.alrelix.tv.appear.activity.download

import com.alrelix.tv.appear.activity.personal.DataEditObserver
import java.util.HashMap

internal object FragmentsFactory : () -> HashMap<Int, DataEditObserver> by {
  hashMapOf<Int, DataEditObserver>()
}
