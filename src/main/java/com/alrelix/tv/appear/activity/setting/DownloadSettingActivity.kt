/*
 * Builds the download settings screen in code as a constraint layout: a header, then a vertical
 * stack of white rows where each row is anchored below the one before it. Three rows show the
 * current value read from AppSettings beside them and open a selection sheet when tapped, through
 * onClickView. Four rows carry a switch whose check handler shows a toast and passes the new state
 * to a listener object. Each sheet is created lazily, so it is built only when its row is first
 * tapped.
 */
package com.alrelix.tv.appear.activity.setting

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import app.support.AppSettings
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.view.setDrawable
import com.alrelix.view.setStatusBarDark
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.sdk28.coroutines.onCheckedChange
import org.jetbrains.anko.switch
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class DownloadSettingActivity: MtaActivity() {
    override val pageName: String = "downloadSetting"

    /**
     * True only when the launching intent's "type" extra is 1; a missing extra defaults to 0,
     * which gives false.
     */
    internal fun isSettingDownload() = intent.getIntExtra("type", 0) == 1

    private val displaySheet: SelectionSheet<Int> by lazy { newDisplaySheet(this) }
    internal val maxDownloadCountItems: ArrayList<Int> by lazy { newMaxDownloadCountItems() }
    private val maxDownloadCount: SelectionSheet<Int> by lazy { newMaxDownloadCount(this) }
    private val minDurplusSize: SelectionSheet<Int> by lazy { newMinDurplusSize(this) }

    override fun AnkoContext<Activity>.ui(): View = constraintLayout {
        id = R.id.rootViewId
        // The light grey root shows through the 1dp gaps between the white rows, so those gaps act
        // as dividers, while the 11dp gap sets the first row apart from the header.
        backgroundColor = 0xfff2f2f2.toInt()

        header {
            backgroundColorResource = R.color.primary
            setTitle(getString(R.string.download_set))
        }.lparams(matchConstraint, headerHeight()) {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
        }

        menuItem(R.id.displayId, getString(R.string.default_download_defition), R.id.headerId, dip(11))
        // Each value label is built right after its row, so the row id it anchors to already
        // exists; for example a defaultDisplay of 720 is shown as "720P".
        menuInfo(R.id.displayName, R.id.displayId, AppSettings.defaultDisplay.toString() + "P")
        menuItem(R.id.maxDownloadCount, getString(R.string.max_donload_size_sametime), R.id.displayId, dip(1))
        menuInfo(R.id.maxDownloadCountText, R.id.maxDownloadCount, AppSettings.maxDownloadCount.toString())
        menuItem(R.id.minDurplusSize, getString(R.string.download_memory_limit), R.id.maxDownloadCount, dip(1))
        // A positive minSurplusSize such as 2 is shown as "2G"; zero or a negative value shows the
        // not_limit string instead.
        menuInfo(R.id.minDurplusSizeText, R.id.minDurplusSize, if (AppSettings.minSurplusSize > 0) AppSettings.minSurplusSize.toString() + "G" else getString(R.string.not_limit))

        menuItem(R.id.mobileNetworkDownload, getString(R.string.download_net_limit), R.id.minDurplusSize, dip(1), false)
        // The switch shows the opposite of onlyWifiDownload, so a stored true starts with the
        // switch off.
        switch(R.id.mobileNetworkDownloadSwitch, !AppSettings.onlyWifiDownload, R.id.mobileNetworkDownload).onCheckedChange { button, isChecked ->
            if(isChecked) {
                shortToastText("已允许非WIFI下载")
            } else {
                shortToastText("已关闭非WIFI下载")
            }
            // Stores the only-Wi-Fi flag, the opposite of isChecked, and sets the result for the caller.
            WifiOnlyResultListener(this@DownloadSettingActivity)(this, button, isChecked)
        }

        menuItem(R.id.autoDownload, getString(R.string.auto_download_on_start), R.id.mobileNetworkDownload, dip(1), false)
        switch(R.id.autoDownloadSwitch, AppSettings.autoDownload, R.id.autoDownload).onCheckedChange { button, isChecked ->
            if(isChecked) {
                shortToastText("开启自动下载")
            } else {
                shortToastText("关闭自动下载")
            }
            // Inside the anko coroutine handler, this is the handler's coroutine scope, not the
            // activity; the listeners receive that scope.
            AutoDownloadListener()(this, button, isChecked)
        }

        menuItem(R.id.autoPauseDownloadOnPlay, getString(R.string.pause_download_when_downloading), R.id.autoDownload, dip(1), false)
        switch(R.id.autoPauseDownloadOnPlaySwitch, AppSettings.autoPauseDownloadOnPlay, R.id.autoPauseDownloadOnPlay).onCheckedChange { button, isChecked ->
            if(isChecked) {
                shortToastText("开启自动暂停")
            } else {
                shortToastText("已关闭自动暂停")
            }
            AutoPauseListener()(this, button, isChecked)
        }

        menuItem(R.id.allowDownloadedNotice, getString(R.string.notify_after_download), R.id.autoPauseDownloadOnPlay, dip(1), false)
        switch(R.id.allowDownloadedNoticeSwitch, AppSettings.allowDownloadedNotice, R.id.allowDownloadedNotice).onCheckedChange { button, isChecked ->
            if(isChecked) {
                shortToastText("已允许下载通知")
            } else {
                shortToastText("已关闭下载通知")
            }
            AllowNoticeListener()(this, button, isChecked)
        }

    }

    override fun uiCreated() {
        super.uiCreated()

        setStatusBarDark(true)
    }

    // Value label shown at the right end of the menu row with id menuId
    private fun _ConstraintLayout.menuInfo(vid: Int, menuId: Int, text: String? = null) {
        textView {
            id = vid
            this.text = text
            textSize = 15f
            // Clicks on the label are still routed through registerClick, and onClickView treats
            // the label's id the same as its row's id.
            isClickable = false
            isFocusable = false

            textColorResource = R.color.blackSubtitle
            registerClick(this)
        }.lparams(wrapContent, wrapContent) {
            topToTop = menuId
            bottomToBottom = menuId
            endToEnd = menuId
            rightMargin = dip(36)
        }
    }

    /**
     * Stacks a full-width row under the view with id topId and returns it; switch rows pass right
     * = false, so they get no arrow and the switch has the end of the row to itself.
     */
    private fun _ConstraintLayout.menuItem(vid: Int, text: String, topId: Int, margin: Int = 0, right: Boolean = true): TextView {
        val temp = textView {
            id = vid
            this.text = text
            backgroundColor = Color.WHITE

            gravity = Gravity.CENTER_VERTICAL
            textSize = 15f
            textColorResource = R.color.bassText

            verticalPadding = dip(15)
            horizontalPadding = dip(13)

            // The arrow is scaled to 13dp square and tinted with the midrange colour before it is
            // attached.
            if(right) setDrawable(R.drawable.arrow_right_mellow, 2) { setBounds(0, 0, dip(13), dip(13)); setTint(ContextCompat.getColor(context, R.color.midrange)) }
            registerClick(this)
        }.lparams(matchConstraint, wrapContent) {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = topId
            topMargin = margin
        }

        return temp
    }

    // Switch aligned to the right end of the menu row with id locationId
    private fun _ConstraintLayout.switch(viewId: Int, default: Boolean, locationId: Int): Switch {
        return switch {
            id = viewId
            isChecked = default

            setThumbDrawable(gradientDrawable(SwitchShape(this)))
            switchMinWidth = dip(32)
            setTrackDrawable(stateListDrawable(SwitchDrawableStates(this)))
        }.lparams(dip(32), dip(16)) {
            topToTop = locationId
            bottomToBottom = locationId
            endToEnd = locationId
            rightMargin = dip(13)
        }
    }

    /**
     * Dispatches by view id, so a tap on a row or on its value label opens the same sheet; the
     * switch rows have no case here and change their settings only through their check handlers.
     */
    override fun onClickView(v: View) {
        when(v.id) {
            R.id.displayId, R.id.displayName -> {
                displaySheet.show()
            }

            R.id.maxDownloadCount, R.id.maxDownloadCountText -> {
                maxDownloadCount.show()
            }

            R.id.minDurplusSize, R.id.minDurplusSizeText -> {
                minDurplusSize.show()
            }
        }
    }
}
