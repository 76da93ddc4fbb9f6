/*
 * Supplies a new, empty ArrayList of Barrage items each time it is invoked.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.bean.Barrage

internal object FoundDetailDanmakuListFactory : Function0<ArrayList<Barrage>> {
    override fun invoke(): ArrayList<Barrage> = ArrayList<Barrage>()
}
