/*
 * Side panel with four 0..100 seek bars for danmaku settings, each started from the current
 * PlayerSet value. Only moves made by the user reach the single progress listener, which also
 * receives the bar. The caller therefore tells the settings apart by the bar's id and turns the
 * number back into a setting itself.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import org.jetbrains.anko._LinearLayout
import android.widget.SeekBar
import com.alrelix.tv.R
import com.alrelix.tv.model.PlayerSet
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/** Side panel of danmaku settings: alpha, shown area, speed and text size, each a 0..100 bar. */
class DanmakuSetDialog(context: Context) : AnkoDialog(context) {
    private var onProgress: ((View, Int) -> Unit)? = null

    fun setOnProgressListener(block: (View, Int) -> Unit) {
        onProgress = block
    }

    override fun AnkoContext<Context>.createView() {
        verticalLayout {
            setBackgroundColor(0xCC000000.toInt())
            horizontalPadding = dip(16)
            verticalPadding = dip(16)
            gravity = Gravity.CENTER_VERTICAL
            // Alpha is scaled by 100; for example 0.8 gives 80.
            bar(R.string.danmaku_alpha, R.id.alphaBarId, (PlayerSet.danmukuAlpha * 100).toInt())
            // The shown-area bar always starts full, at 100.
            bar(R.string.danmaku_show_rect, R.id.showRectBarId, 100)
            // The mapping is inverted, so faster values give a lower bar. For example, speed 1.25
            // gives (2 - 1.25) / 0.015 = 50, speed 2 gives 0 and speed 0.5 gives 100.
            bar(R.string.danmaku_speed, R.id.speedBarId, ((2f - PlayerSet.danmukuSpeed) / 0.015f).toInt())
            // Scale 0.5 maps to 0 and 1.5 maps to 100; for example 1.0 gives 50.
            bar(R.string.danmaku_text_size, R.id.textSizeTextId, ((PlayerSet.danmukuSizeScale - 0.5f) * 100).toInt())
        }.layoutParams = ViewGroup.LayoutParams(dip(300), matchParent)
        window?.apply {
            setGravity(Gravity.END)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * One labelled row: the label takes its own width and the bar fills the rest.
     */
    private fun _LinearLayout.bar(label: Int, barId: Int, value: Int) = linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        textView(label) {
            textColor = Color.WHITE
            textSize = 13f
        }.lparams(wrapContent, wrapContent)
        ankoView({ SeekBar(it) }) {
            id = barId
            max = 100
            progress = value
            thumb = StateListDrawable().also(SeekBarThumbStyle(this))
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress set from code, such as the initial value, does not reach the
                    // listener.
                    if (fromUser) onProgress?.invoke(bar, progress)
                }
                override fun onStartTrackingTouch(bar: SeekBar) {}
                override fun onStopTrackingTouch(bar: SeekBar) {}
            })
        }.lparams(0, wrapContent, 1f)
    }.lparams(matchParent, dip(44))
}
