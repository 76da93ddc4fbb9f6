/*
 * Unless mOrientationUtils.isLand is 1, it blackens the root container, resolves orientation by
 * click and refreshes the layout.
 */
package com.alrelix.tv.appear.view.player

import android.graphics.Color

internal fun BaseControlPlayer.resolveChangeFirstLogicOnMain() {
    if (mOrientationUtils.isLand != 1)
    {
        rootContainer?.setBackgroundColor(Color.BLACK)
        //直接横屏
        mOrientationUtils.resolveByClick()
        refreshLayout()
    }
}
