/*
 * Splash screen: an ad image fills the area above the logo, and a hidden skip label sits
 * top-right. uiCreated installs the ad observer, starts the ad and startup chains, and launches
 * the countdown on the IO dispatcher. The countdown timer, the isCounting flag and the ad view's
 * click listener are the shared state that the helper steps are handed through this activity.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.R
import api.ProgramApi
import com.alrelix.tv.appear.view.ad.AdChainFactory
import com.alrelix.tv.appear.view.ad.Advertisement
import com.alrelix.tv.support.MtaActivity
import com.facebook.drawee.view.SimpleDraweeView
import java.lang.ref.WeakReference
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.wrapContent

class StartActivity : MtaActivity() {
    override val pageName: String = "start"

    lateinit var adView: SimpleDraweeView

    /**
     * Built on first use; the skip label and onDestroy both reach it here, so onDestroy builds it
     * if nothing did earlier.
     */
    val mTimer: CountDownTimer by lazy { SkipTimerFactory(this)() }

    val programService: ProgramApi by lazy { ProgramServiceFactory()() }

    var activityRef: WeakReference<Activity>? = null

    val splashDelay = 1000L

    var isCounting = false

    // An ad was shown: AdDataObserverInit sets the click listener only then
    val isLongDelay: Boolean
        get() = adView.hasOnClickListeners()

    /**
     * countDownDuration returns this value, 2000 ms unless reassigned.
     */
    var startTimeMills = 2000L

    val countDownDuration: Long
        get() = startTimeMills

    override fun AnkoContext<Activity>.ui(): View = constraintLayout {
        backgroundColor = Color.WHITE
        adView = ankoView({ SimpleDraweeView(it) }, 0) {}.lparams(matchConstraint, matchConstraint) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = R.id.logoId
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        imageView(R.drawable.ic_logo_sign) {
            id = R.id.logoId
        }.lparams(dip(92), dip(21)) {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = dip(36)
        }
        textView {
            id = R.id.closeId
            // Hidden at first, so it takes no clicks until made visible.
            visibility = View.GONE
            textColor = Color.WHITE
            textSize = 12f
            gravity = Gravity.CENTER
            horizontalPadding = dip(12)
            verticalPadding = dip(4)
            setBackgroundColor(0x66000000)
            setOnClickListener {
                // cancel alone does not call onFinish, so it is called directly to end the
                // countdown at once; while isCounting is false the click does nothing.
                if (isCounting) {
                    mTimer.cancel()
                    mTimer.onFinish()
                }
            }
        }.lparams(wrapContent, wrapContent) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = dip(36)
            rightMargin = dip(16)
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        activityRef = WeakReference(this)
        // The ad observer is installed before the ad request chain is called.
        Advertisement.callback = AdDataObserverInit(this)()
        AdChainFactory().call(pair = *arrayOf("type" to 0))
        ChainInit(this)().call()
        launchCoroutine(ioDispatcher()) { startCountDown(this@StartActivity) }
    }

    fun startCountDownTask() {
        StartCountDownStep(this).invoke()
    }

    override fun onDestroy() {
        mTimer.cancel()
        // The weak reference is dropped so nothing reaches this screen through it after
        // destruction.
        activityRef = null
        super.onDestroy()
    }
}
