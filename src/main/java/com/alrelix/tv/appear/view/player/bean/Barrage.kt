/*
 * One barrage with nullable string fields; DanmakuPlayer turns lists of it into JSON with Gson.
 */
package com.alrelix.tv.appear.view.player.bean

data class Barrage(val text: String? = null, val color: String? = null, val stime: String? = null, val size: String? = null, val mode: Int = 1)
