/*
 * Shows the user's invitation code, how many friends accepted it, the rules and a save action. The
 * content stays hidden until the code loads. uiCreated attaches the retry and loading covers to
 * the content frame and calls load. load shows loading and runs the chain from
 * InvitationCodeLoader on the main dispatcher. That loader reads and fills this page through
 * apiService, contentGroup, codeView, countView and setInvitationUrl. The retry cover calls load
 * again. invitationUrl is what qrContent returns for the QR image in InvitationImageDialog.
 */
package com.alrelix.tv.appear.activity.personal

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import api.ApiService
import app.ui.cover.LoadingCover
import app.ui.cover.RetryCover
import com.alrelix.http.createService
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.AnkoDialog
import com.alrelix.view.visible
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/** Invite friends: the user's invitation code, how many accepted it (tap: the records), the rules and its QR code. */
class InvitationActivity : CommonActivity() {
    override val pageName = "invitation"

    private val service by lazy { createService(ApiService::class) }
    private lateinit var content: View
    private lateinit var code: TextView
    private lateinit var count: TextView
    /**
     * Empty until a code load succeeds; it is set only through setInvitationUrl.
     */
    var invitationUrl = ""
        private set
    /**
     * Each retry reruns load. Both covers are built on first use, after the layout exists.
     */
    val errorCover by lazy { RetryCover(this) { load() } }
    val loadingCover by lazy { LoadingCover(this) }

    fun apiService() = service

    /**
     * content is lateinit, so reading it before ui() throws even though the return type is
     * nullable.
     */
    fun contentGroup(): View? = content

    fun codeView() = code

    fun countView() = count

    fun setInvitationUrl(url: String) {
        invitationUrl = url
    }

    override fun _ConstraintLayout.ui() {
        // This frame is both the parent of the content layout and the view the covers attach to in
        // uiCreated.
        val frame = frameLayout { id = R.id.contentId }.lparams(matchConstraint, matchConstraint) {
            topToBottom = R.id.headerId
            bottomToBottom = PARENT_ID
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
        }
        // AnkoContext.createDelegate adds the built layout into frame. The layout starts hidden
        // and is made visible when the code loads.
        content = AnkoContext.createDelegate(frame).verticalLayout {
            visible = false
            padding = dip(16)
            code = textView {
                textSize = 28f
                gravity = Gravity.CENTER
                textColorResource = R.color.tripleText
            }
            count = textView {
                textSize = 15f
                gravity = Gravity.CENTER
                textColorResource = R.color.bassText
                setOnClickListener(InvitationDetailLauncher(this@InvitationActivity))
            }.lparams(org.jetbrains.anko.matchParent, wrapContent) { topMargin = dip(8) }
            // The rule strings are shown in this order, one text view each.
            listOf(R.string.invitation_rule, R.string.invatation_rule1, R.string.invatation_rule2, R.string.invatation_rule3).forEach {
                textView(it) { textSize = 13f; textColorResource = R.color.blackSubtitle }.lparams { topMargin = dip(8) }
            }
            textView(R.string.save) {
                textSize = 15f
                gravity = Gravity.CENTER
                textColorResource = R.color.tripleText
                padding = dip(12)
                setOnClickListener { saveInvitationImage() }
            }.lparams(org.jetbrains.anko.matchParent, wrapContent) { topMargin = dip(16) }
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.onLeftClick(InvitationHeaderClose(this))
        val frame = findViewById<android.view.ViewGroup>(R.id.contentId)
        errorCover.attachTo(frame)
        loadingCover.attachTo(frame)
        load()
    }

    private fun load() {
        // The error cover is hidden first so that a retry starts from the loading state alone.
        errorCover.hide()
        loadingCover.show()
        // A new chain is built for every load, so a retry does not reuse the previous one.
        InvitationCodeLoader(this)().call(mainDispatcher())
    }
}

/** What the invitation QR code holds: the invitation link. */
internal fun qrContent(activity: InvitationActivity) = activity.invitationUrl

internal fun invitationImageDialog(activity: InvitationActivity) = InvitationImageDialog(activity)

/** The invitation code over its QR code. */
internal class InvitationImageDialog(context: Context) : AnkoDialog(context) {
    private lateinit var codeView: TextView
    private lateinit var imageView: ImageView

    override fun AnkoContext<Context>.createView() {
        verticalLayout {
            padding = dip(16)
            setBackgroundColor(0xFFFFFFFF.toInt())
            codeView = textView {
                textSize = 20f
                gravity = Gravity.CENTER
                textColorResource = R.color.bassText
            }
            imageView = imageView().lparams(dip(200), dip(200)) { gravity = Gravity.CENTER_HORIZONTAL; topMargin = dip(12) }
        }
    }

    // codeView and imageView are lateinit and assigned in createView, so they are filled only
    // after show().
    fun show(code: String, bitmap: Bitmap) {
        show()
        codeView.text = code
        imageView.setImageBitmap(bitmap)
    }
}
