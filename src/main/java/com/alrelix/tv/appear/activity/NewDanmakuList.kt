/*
 * Factory for a new, empty, mutable list of Barrage danmaku items.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.bean.Barrage

internal fun newDanmakuList() = ArrayList<Barrage>()
