/*
 * Returns the player from fullscreen to its normal place. It clears fullscreen state, moves the
 * view back into parentContainer with its saved id and layout params, restores system UI and
 * rotation, and notifies videoAllCallBack.
 */
package com.alrelix.tv.appear.view.player

import android.graphics.Color
import android.view.ViewGroup
import app.player.callback.PlayerEventAdapter
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger

internal fun BaseControlPlayer.resolveToNormalOnMain() {
    setFull(false)
    clearFullscreenState()
    rootContainer?.removeAllViews()
    (parent as? ViewGroup)?.removeView(this)
    id = savedId
    setFullscreenFlag(false)
    rootContainer?.setBackgroundColor(Color.TRANSPARENT)
    parentContainer?.addView(this, originalLayoutParams)
    val fullUI = fullscreenButton
    fullUI.setImageResource(enlargeImageRes)
    setFullscreenFlag(false)
    Debuger.printfLog("onQuitFullscreen")
    videoAllCallBack?.onQuitFullscreen(url, title,
        this)
    if (isNeedShowNavKey) {
        CommonUtil.showNavKey(activity, navigationBarFlags)
    }
    mOrientationUtils.setRotateWithSystem(true)
    // PlayerEventAdapter callbacks also get onPlayComplete on every exit from fullscreen.
    if (videoAllCallBack is PlayerEventAdapter) {
        (videoAllCallBack as PlayerEventAdapter).onPlayComplete()
    }
    CommonUtil.showSupportActionBar(activity,
        isFullHideActionBar(), isFullHideStatusBar())
    onToNormalWindow()
    refreshLayout()
}
