/*
 * Takes a prepared video URL and ignores null. Otherwise it sets the activity's play URL and
 * starts the definition popup with the program's saved playing position.
 */
package com.alrelix.tv.appear.activity

class StartPreparedHandler(private val callback: ProgramDetailVideoCallback) : (String?) -> Unit {
    override fun invoke(videoUrl: String?) {
        if (videoUrl != null) {
            callback.activity.setPlayUrl(videoUrl)
            // Without a hash, the URL is still set but the popup is never begun.
            callback.activity.localProgram.getHash()?.let {
                callback.activity.playerDefinitionPopupWindow.begin(it, callback.activity.integralRemindView,
                        callback.activity.currentTab, callback.activity.localProgram.currentPositionWhenPlaying, 0)
            }
        }
    }
}
