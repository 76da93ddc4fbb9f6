/*
 * Feedback form with one text box under the header and a Send action in the header that posts the
 * text to the feedback API. The intent's "reportId" and "type" extras go along with the trimmed
 * text, and empty input only shows a hint toast. A loading indicator stays up during the request
 * and is dismissed in onFinally on success and failure alike. Only a successful answer closes the
 * screen.
 */
package com.alrelix.tv.appear.activity

import android.view.Gravity
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import api.FeedbackApi
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.toast

/** Feedback form; opened by toFeedback(reportId, type) and the player menu. */
class FeedbackActivity : CommonActivity() {
    override val pageName = "feedback"

    /**
     * Assigned in ui(), which runs before uiCreated wires up the Send action that reads it.
     */
    private lateinit var contentView: EditText

    override fun _ConstraintLayout.ui() {
        contentView = editText {
            id = R.id.contentId
            gravity = Gravity.TOP
            backgroundColor = 0xFFF5F5F5.toInt()
            padding = dip(13)
            textSize = 15f
            textColorResource = R.color.bassText
            hintTextColor = ContextCompat.getColor(context, R.color.blackSubtitle)
            setHint(R.string.please_input_content)
        }.lparams(matchConstraint, dip(200)) {
            topToBottom = R.id.headerId
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            topMargin = dip(13)
            leftMargin = dip(13)
            rightMargin = dip(13)
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.setTitle(getString(R.string.feedback_center))
        header.right = getString(R.string.send)
        header.onRightClick { submit() }
    }

    private fun submit() {
        // Trimmed first, so input made only of spaces counts as empty and is not sent.
        val content = contentView.text.toString().trim()
        if (content.isEmpty()) {
            toast(R.string.please_input_content)
            return
        }
        loading.show()
        chain {
            // reportId is null when the extra is absent, and type defaults to 0.
            createService(FeedbackApi::class).submitFeedback(jsonBody(
                "content" to content, "reportId" to intent.getStringExtra("reportId"), "type" to intent.getIntExtra("type", 0)))
        }.end {
            // An unsuccessful answer shows the server's message, or the generic failure text when
            // there is none; a thrown error shows the generic text through onFailure.
            if (it.success) {
                toast(R.string.report_success)
                finish()
            } else toast(it.message ?: getString(R.string.get_failed))
        }.onFailure { _, _ -> toast(R.string.get_failed) }
            .onFinally { loading.dismiss() }
            .call(mainDispatcher())
    }
}
