/*
 * Creates the danmaku settings dialog and sends each seek bar change to the video view, with some
 * values also kept in PlayerSet.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import android.widget.SeekBar
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.DanmakuSetDialog
import com.alrelix.tv.model.PlayerSet

internal fun ProgramDetailActivity.createDanmakuSetDialog(): DanmakuSetDialog {
    return DanmakuSetDialog(this).apply {
        setOnProgressListener { seekBar, progress ->

            val max = ((seekBar as? SeekBar)?.max ?: 100).toFloat()
            when (seekBar.id) {
                R.id.showRectBarId -> {
                    ijkVideoView.danmakuWeight = progress / max
                }
                R.id.alphaBarId -> {
                    val value = progress / max
                    ijkVideoView.danmaku?.alpha = value
                    // Alpha is applied to the current danmaku and recorded in PlayerSet.
                    PlayerSet.danmukuAlpha = value
                }
                R.id.textSizeTextId -> {
                    // Size and speed go through PlayerSet, whose return value is then applied to
                    // the view.
                    ijkVideoView.danmakuTextScale = PlayerSet.setDanmukuSizeScale(progress)
                }
                R.id.speedBarId -> {
                    ijkVideoView.danmakuSpeed = PlayerSet.setDanmukuSpeed(progress)
                }
            }
        }
    }
}
