/*
 * Builds the settings page as a column of white rows. Switch changes go to toggle listeners, tap
 * rows open pages or sheets, the cache row shows the computed cache size, and the logout row
 * appears only when signed in. Sheets and dialogs are lazy and built on first tap. The cache size
 * is computed in uiCreated and again after each clear, which shows the loading dialog and then
 * hands the activity to dismissAfterDelay.
 */
package com.alrelix.tv.appear.activity.setting

import android.app.Activity
import android.graphics.Color
import android.text.format.Formatter
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import app.support.AppSettings
import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.AboutActivity
import com.alrelix.tv.appear.activity.account.AccountSetActivity
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.personal.ToggleResultAltListener
import com.alrelix.tv.appear.activity.personal.ToggleResultListener
import com.alrelix.tv.appear.activity.personal.ToggleTrackListener
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.setDrawable
import com.alrelix.view.setStatusBarDark
import com.alrelix.view.visible
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk28.coroutines.onCheckedChange
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.switch
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.Locale
import kotlin.jvm.internal.Ref

/** Play, download, cache, language and account settings. Extra "type": 1 download, 2 play; switching it on returns 666. */
class SettingActivity : MtaActivity() {
    override val pageName: String = "setting"

    companion object {
        /**
         * Lets outside code reach the loading dialog through an activity instance. The first
         * access creates the dialog.
         */
        fun dialogOf(activity: SettingActivity) = activity.loadingDialog
    }

    val loadingDialog by lazy { LoadingDialog(this) }
    val autoCleanSizeItems by lazy(AutoCleanSizeItems)
    private val autoCleanSizeSheet by lazy(AutoCleanSizeSheetProvider(this))
    private val languageSheet by lazy(LanguageSelection(this))
    private val logoutDialog by lazy(LogoutDialogProvider(this))
    private lateinit var cacheSize: TextView

    /**
     * True for extra type 2. The extra defaults to 0, so without it neither this flag nor
     * isOtherFlagSet is set.
     */
    fun isFlagSet() = intent.getIntExtra("type", 0) == 2
    fun isOtherFlagSet() = intent.getIntExtra("type", 0) == 1

    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        backgroundColor = 0xfff2f2f2.toInt()
        header {
            backgroundColorResource = R.color.primary
            setTitle(getString(R.string.setting))
            onLeftClick(HeaderBackListener(this@SettingActivity))
        }.lparams(matchParent, headerHeight())

        // The play and download switches are shown on when the matching wifi-only flag is off, so
        // their checked state is the inverse of the stored flag.
        switchRow(R.string.play_net_limit, !AppSettings.wifiOnly, dip(11)) { s, b, c -> ToggleResultListener(this@SettingActivity)(s, b, c) }
        switchRow(R.string.download_net_limit, !AppSettings.onlyWifiDownload) { s, b, c -> ToggleResultAltListener(this@SettingActivity)(s, b, c) }
        switchRow(R.string.jump_titles, AppSettings.isJumpTitles) { s, b, c -> ToggleTrackListener()(s, b, c) }
        // Account settings open only through needLogin, which handles the signed-out case.
        row(R.string.account_safe, margin = dip(11)) { needLogin { startActivity<AccountSetActivity>() } }
        row(R.string.download_set) { startActivity<DownloadSettingActivity>() }
        // row returns the value text, so this id goes on that text, not on the row itself.
        row(R.string.auto_clean_size, autoCleanLabel()) { autoCleanSizeSheet.show() }.id = R.id.autoCleanSet
        // The label is the display name of the stored language tag, rendered in the device's
        // default locale.
        row(R.string.language, Locale.forLanguageTag(AppSettings.language).displayName) { languageSheet.show() }
        // Keeps this row's value text so the cache size can be written into it later. It starts
        // empty because no value is passed.
        cacheSize = row(R.string.clear_cache) { clearCache() }
        row(R.string.about_us, margin = dip(11)) { startActivity<AboutActivity>() }
        textView(R.string.logout) {
            gravity = Gravity.CENTER
            backgroundColor = Color.WHITE
            textSize = 15f
            textColorResource = R.color.tripleText
            // Visibility is decided once, when the page is built.
            visible(isLoggedIn())
            setOnClickListener { logoutDialog.show() }
        }.lparams(matchParent, dip(50)) { topMargin = dip(11) }
    }

    override fun uiCreated() {
        super.uiCreated()
        setStatusBarDark(true)
        showCacheSize()
    }

    /**
     * Reads the setting at call time. For example, 3 gives 3G and 0 gives the donot_clear string.
     */
    private fun autoCleanLabel() =
        if (AppSettings.autoCleanSize > 0) "${AppSettings.autoCleanSize}G" else getString(R.string.donot_clear)

    private fun showCacheSize() = launchOnMain {
        val size = Ref.LongRef()
        // The total is the size loadCacheStat writes into the LongRef plus the stat's repoSize, or
        // plus 0 when the stat is null. Formatter turns that byte count into readable text.
        val stat = loadCacheStat(size)
        cacheSize.text = Formatter.formatFileSize(this@SettingActivity, size.element + (stat?.repoSize ?: 0L))
    }

    private fun clearCache() = launchOnMain {
        loadingDialog.show()
        // runCatching swallows clearing errors, so the size is still recomputed and the dialog is
        // still handed on. showCacheSize starts its own coroutine, so dismissAfterDelay runs
        // without waiting for the new size.
        runCatching { Box().clearCache() }
        showCacheSize()
        dismissAfterDelay(this@SettingActivity)
    }

    // A white row with a title; value (shown at the right before the arrow) is the returned view.
    private fun _LinearLayout.row(title: Int, value: String? = null, margin: Int = dip(1), click: () -> Unit): TextView {
        // Declared lateinit because it is assigned inside the nested builder lambda and returned
        // after that lambda ends.
        lateinit var valueView: TextView
        linearLayout {
            backgroundColor = Color.WHITE
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dip(13), 0, dip(13), 0)
            textView(title) {
                textSize = 15f
                textColorResource = R.color.bassText
            }.lparams(0, wrapContent, 1f)
            valueView = textView(value) {
                textSize = 15f
                textColorResource = R.color.blackSubtitle
                setDrawable(R.drawable.arrow_right_mellow, 2) {
                    setBounds(0, 0, dip(13), dip(13)); setTint(ContextCompat.getColor(context, R.color.midrange))
                }
                compoundDrawablePadding = dip(10)
            }
            // The whole row takes the click, not only its texts.
            setOnClickListener { click() }
        }.lparams(matchParent, dip(50)) { topMargin = margin }
        return valueView
    }

    /**
     * Unlike row, this returns nothing. The suspend listener runs through Anko's coroutine
     * onCheckedChange on each change of the switch.
     */
    private fun _LinearLayout.switchRow(title: Int, checked: Boolean, margin: Int = dip(1),
                                        listener: suspend (CoroutineScope, CompoundButton?, Boolean) -> Unit) {
        linearLayout {
            backgroundColor = Color.WHITE
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dip(13), 0, dip(13), 0)
            textView(title) {
                textSize = 15f
                textColorResource = R.color.bassText
            }.lparams(0, wrapContent, 1f)
            switch {
                // The initial state is set before the listener is attached, so building the row
                // does not fire it.
                isChecked = checked
                setThumbDrawable(gradientDrawable(SwitchShape(this)))
                switchMinWidth = dip(32)
                setTrackDrawable(stateListDrawable(SwitchStyler(this)))
                onCheckedChange(handler = listener)
            }.lparams(dip(32), dip(16))
        }.lparams(matchParent, dip(50)) { topMargin = margin }
    }
}
