/*
 * Creates a DanmakuSetDialog whose progress listener sends each slider change to the matching
 * player setting, chosen by the view id. Alpha and weight take the progress as a fraction of the
 * bar's max, while speed and text scale pass the raw progress through PlayerSet converters.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import android.view.View
import android.widget.SeekBar
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.DanmakuSetDialog
import com.alrelix.tv.model.PlayerSet

internal class FoundDetailDanmakuSetDialogFactory(private val activity: FoundDetailActivity) :
    Function0<DanmakuSetDialog> {
    override fun invoke(): DanmakuSetDialog = DanmakuSetDialog(activity).apply {
        this.setOnProgressListener { view: View, progress: Int ->
            var seekBar: SeekBar? = view as? SeekBar
            // Falls back to 100 when the view is not a SeekBar, so progress 50 becomes 0.5.
            var max: Float = 100f
            if (null != seekBar) {
                max = seekBar.max.toFloat()
            }
            when (view.id) {
                R.id.alphaBarId -> {
                    // When danmaku is null only the stored PlayerSet alpha changes, so the value
                    // still applies later.
                    activity.player.danmaku?.alpha = progress / max
                    PlayerSet.danmukuAlpha = progress / max
                }
                R.id.showRectBarId -> activity.player.setDanmakuWeight(progress / max)
                R.id.speedBarId -> activity.player.danmakuSpeed = PlayerSet.setDanmukuSpeed(progress)
                R.id.textSizeTextId -> activity.player.danmakuTextScale = PlayerSet.setDanmukuSizeScale(progress)
                else -> {}
            }
        }
    }
}
