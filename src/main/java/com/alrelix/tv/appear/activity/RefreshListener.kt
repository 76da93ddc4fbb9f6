package com.alrelix.tv.appear.activity

import f.i.a.b.e.j_2
import f.i.a.b.i.b
import org.jetbrains.anko._LinearLayout

class RefreshListener(layout: _LinearLayout, private val activity: SearchActivity) : b {
    override fun a(it: j_2) {
        // Every refresh reloads hot searches, whatever event is passed in.
        activity.loadHotSearch()
    }
}
