/*
 * Builds a loading overlay in code with Anko: a centred animated image with three text views
 * stacked below it. The rate text shows speed text from ioRateChain, which looks up the IO rate
 * for this view's hash, formats it and then writes it into the rate text. Attaching to a window or
 * becoming visible starts rateTask and shows a random tip, while detaching or becoming hidden
 * stops rateTask.
 */
package com.alrelix.tv.appear.view.player.weight

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet

import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import app.timer.HandlerTimer
import com.alrelix.tv.R

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.internals.AnkoInternals

class RateDownloadView(context: Context) : _ConstraintLayout(context) {

    private var animationView: AppCompatImageView
    private val _rateText: TextView
    private val _prointText: TextView
    private val _tipsText: TextView

    init {
        // Builders add their views to this layout through the delegate context
        val ui = AnkoContext.createDelegate(this)

        animationView = ui.customView<AppCompatImageView> {
            id = R.id.animationId
            imageResource = R.drawable.anim_loading
        }.lparams(ui.dip(56), ui.dip(56)) {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        }

        _rateText = ui.textView {
            id = R.id.rateId
        }.lparams(wrapContent, wrapContent) {
            // Each text view's top is pinned to the bottom of the view above it by id, so these
            // ids must stay set for the stack to hold.
            topToBottom = R.id.animationId
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
        }

        _prointText = ui.textView {
            id = R.id.prointId
        }.lparams(wrapContent, ui.dip(1)) {
            topToBottom = R.id.rateId
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
        }

        // This view has no id because nothing is constrained below it, and startTasks fills its
        // text with a random tip.
        _tipsText = ui.textView {

        }.lparams(wrapContent, wrapContent) {
            topToBottom = R.id.prointId
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
        }
    }

    var text: CharSequence?
        get() {
            return _rateText.text
        }
        set(value) {
            _rateText.text = value
        }

    /**
     * Setting the colour applies it to all three text views, and reading the property is not
     * supported (noGetter).
     */
    var textColor: Int
        set(value) {
            _rateText.textColor = value
            _prointText.textColor = value
            _tipsText.textColor = value
        }
        get() {
            return AnkoInternals.noGetter()
        }

    /**
     * The chain is built once, on first access. Each run looks up the rate for the current hash
     * and sets text inside withUi, and the end block ignores the result.
     */
    val ioRateChain by lazy {
        chain {
            val rate = ioRateLookup(this@RateDownloadView)
            val speedText = ioRateSpeedText(rate)
            withUi {
                text = speedText
            }
        }.end { }
    }

    /**
     * The timer is built only when startTasks first runs.
     */
    private val rateTask by lazy {
        RateTaskTimerFactory(this, context)()
    }

    /**
     * The tips are copied once into a list, and random() throws if the tips array is empty.
     */
    private val tips by lazy {
        context.resources.getStringArray(R.array.tips).toCollection(ArrayList())
    }

    var isIpfs = true
    /**
     * While the hash is empty, ioRateLookup returns null and the speed text is formatted from
     * zero.
     */
    var hash: String = ""

    var httpRate: (() -> Long)? = null

    private fun startTasks() {
        rateTask.start()
        _tipsText.text = tips.random()
    }

    private fun stopTasks() {
        rateTask.stop()
    }

    /**
     * Pairing start here with stop on detach keeps rateTask and the loading animation from running
     * while the view is off its window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startTasks()
        (animationView.drawable as? AnimationDrawable)?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTasks()
        (animationView.drawable as? AnimationDrawable)?.stop()
    }

    /**
     * Becoming hidden stops rateTask, and becoming visible restarts it with a new tip, while the
     * animation follows only attach and detach.
     */
    override fun onVisibilityChanged(view: View, visibility: Int) {
        super.onVisibilityChanged(view, visibility)
        if (visibility == VISIBLE) {
            startTasks()
        } else {
            stopTasks()
        }
    }

}
