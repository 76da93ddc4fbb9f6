/*
 * Report sheet with one row per reason from R.array.report_reasons, a free-text field and a
 * confirm label. Tapping a row toggles its reason in checked and rebinds that row. rebinds keeps
 * one closure per row so every row can be redrawn once the set is cleared. show(option) records
 * what is reported before showing. submit copies the checked reasons and the typed text and starts
 * the request chain. It then clears the selection and input and dismisses at once, without waiting
 * for the reply.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/** Report sheet: pick reasons (R.array.report_reasons), optionally type one, and send them for [selectedOption]. */
class ReportDialog(context: Context) : AnkoDialog(context) {
    /** What is reported: type (1 programme/video/comment target) and its id. */
    data class ReportOption(val type: Int, val reportId: String)

    /**
     * Written by show(option), and null until a report is opened.
     */
    var selectedOption: ReportOption? = null
    val feedbackService by lazy(FeedbackServiceFactory)
    private val reasons by lazy { context.resources.getStringArray(R.array.report_reasons).toList() }
    /**
     * Keeps reasons in the order they were first ticked, and submit sends them in that order.
     */
    private val checked = LinkedHashSet<String>()
    /**
     * Cleared in createView before new rows are bound, so only closures for the current rows
     * remain.
     */
    private val rebinds = ArrayList<() -> Unit>()
    private var otherInput: EditText? = null
    private var submitView: android.view.View? = null

    fun isChecked(item: String) = item in checked

    /** Logged in: the reasons can be sent. */
    fun showVip() { submitView?.visibility = android.view.View.VISIBLE }

    /** Logged out: no send button. */
    fun showLogin() { submitView?.visibility = android.view.View.GONE }

    /** Shows the sheet for [option] (none: nothing to report, not shown). */
    fun setReportOption(option: ReportOption?) = option?.let { show(it) }

    /**
     * Same as showVip: makes the confirm label visible. It does nothing before createView, while
     * submitView is still null.
     */
    fun showSubmit() = showVip()

    /**
     * Same as showLogin: hides the confirm label as GONE, so it takes no space.
     */
    fun hideSubmit() = showLogin()

    fun show(option: ReportOption) {
        selectedOption = option
        show()
    }

    override fun AnkoContext<Context>.createView() {
        verticalLayout {
            backgroundColor = Color.WHITE
            verticalPadding = dip(12)
            textView(R.string.report) {
                textSize = 16f
                textColorResource = R.color.bassText
                horizontalPadding = dip(16)
            }.lparams(wrapContent, wrapContent) { bottomMargin = dip(8) }
            val binder = ReportItemBinder(this@ReportDialog)
            val list = this
            rebinds.clear()
            reasons.forEachIndexed { index, reason ->
                val row = ReportOptionItem(AnkoContext.createDelegate(list), index)
                binder(row, reason, index, reasons.size)
                rebinds.add { binder(row, reason, index, reasons.size) }
                row.setOnClickListener {
                    // remove returns false when the reason was absent, so one tap adds the reason
                    // and the next tap removes it.
                    if (!checked.remove(reason)) checked.add(reason)
                    binder(row, reason, index, reasons.size)
                }
            }
            otherInput = editText {
                hint = context.getString(R.string.please_input_content)
                textSize = 14f
            }.lparams(matchParent, wrapContent) { horizontalMargin = dip(16) }
            submitView = textView(R.string.affirm) {
                gravity = Gravity.CENTER
                textSize = 15f
                textColorResource = R.color.tripleText
                setOnClickListener { submit() }
            }.lparams(matchParent, dip(44))
        }.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun submit() {
        // Taken as a copy because checked is cleared right after the chain starts.
        val reasons = ArrayList(checked)
        val other = otherInput?.text?.toString().orEmpty()
        chain { submitReport(this, reasons, other) }
            .end { handleReportResult(this, it, other) }
            .call()
        checked.clear()
        // Redraws every row so none still shows as ticked.
        rebinds.forEach { it() }
        otherInput?.setText("")
        dismiss()
    }
}
