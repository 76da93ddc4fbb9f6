// Stands in for DanmakuFlameMaster (bilibili; not served): what a danmaku view offers to item drawers.
package master.flame.danmaku.controller

import master.flame.danmaku.danmaku.model.BaseDanmaku

interface IDanmakuView {
    fun invalidateDanmaku(item: BaseDanmaku, remeasure: Boolean)
}
