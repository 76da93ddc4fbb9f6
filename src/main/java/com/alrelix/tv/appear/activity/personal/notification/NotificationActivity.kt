package com.alrelix.tv.appear.activity.personal.notification

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import android.widget.TextView
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import app.ui.text.medium
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.IdView
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.setStatusBarColor
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class NotificationActivity : MtaActivity() {
    override val pageName = "notifications"

    internal val likeCount by IdView<TextView>(R.id.likeCount, this)
    internal val commentCount by IdView<TextView>(R.id.commentCount, this)
    internal val attentionCount by IdView<TextView>(R.id.attentionCount, this)
    internal val systemCount by IdView<TextView>(R.id.systemCount, this)

    internal val likeSummary by IdView<TextView>(R.id.likeId, this)
    internal val commentSummary by IdView<TextView>(R.id.commandId, this)
    internal val attentionSummary by IdView<TextView>(R.id.attentionId, this)
    internal val systemSummary by IdView<TextView>(R.id.noticeId, this)

    private val userService by lazy { UserServiceFactory() }

    private val loading by lazy { LoadingDialog(this) }

    // The list each row opens (its click also hides the row's unread count).
    private val noticeScreens = mapOf(R.id.likeId to NotificationLikeActivity::class.java, R.id.commandId to NotificationCommentActivity::class.java,
            R.id.attentionId to NotificationFollowActivity::class.java, R.id.noticeId to NotificationSystemActivity::class.java)

    override fun AnkoContext<Activity>.ui(): View = constraintLayout {
        backgroundColor = Color.WHITE
        header {
            id = R.id.headerId
        }.lparams(matchConstraint, headerHeight()) {
            topToTop = PARENT_ID
            endToEnd = PARENT_ID
            startToStart = PARENT_ID
        }
        view {
            id = R.id.line
            setBackgroundColor(0xFFF1F1F1.toInt())
        }.lparams(matchConstraint, dip(1)) {
            startToStart = PARENT_ID
            topToBottom = R.id.headerId
            endToEnd = PARENT_ID
        }
        textView {
            id = R.id.titleId
            textSize = 17f
            gravity = Gravity.CENTER_VERTICAL
            textColorResource = R.color.bassText
            medium()
            setText(R.string.message_center)
        }.lparams(wrapContent, headerHeight()) {
            startToStart = R.id.headerId
            endToEnd = R.id.headerId
            bottomToBottom = R.id.headerId
        }
        imageView {
            val padding = dip(9)
            setPadding(padding,padding,padding,padding)
            setOnClickListener {
                listOf(likeCount, commentCount, attentionCount, systemCount).forEach { count -> count.visibility = View.GONE }
            }
            setImageResource(R.drawable.ic_iclean_all)
        }.lparams(dip(37),dip(37)){
            startToEnd = R.id.titleId
            topToTop = R.id.titleId
            bottomToBottom = R.id.titleId
        }
        addEntryRow(
                R.drawable.ic_like_big,
                getString(R.string.like_and_collection),
                R.id.likeId,
                R.id.line,
                R.id.image_1,
                R.id.title_1,
                R.id.line_1) { likeCount.visibility = View.GONE }
        textView {
            id = R.id.likeCount
            setTextColor(Color.WHITE)
            setBackgroundDrawable(gradientDrawable { cornerRadius = dip(9).toFloat(); setColor(ContextCompat.getColor(context, R.color.primary)) })
            gravity = Gravity.CENTER
            minWidth = dip(18)
        }.lparams(wrapContent, dip(18)) {
            topToTop = R.id.line
            bottomToBottom = R.id.line_1
            endToEnd = PARENT_ID
            rightMargin = dip(13)
        }
        addEntryRow(
                R.drawable.ic_comment_big,
                getString(R.string.comment),
                R.id.commandId,
                R.id.line_1,
                R.id.image_2,
                R.id.title_2,
                R.id.line_2) { commentCount.visibility = View.GONE }
        textView {
            id = R.id.commentCount
            setTextColor(Color.WHITE)
            setBackgroundDrawable(gradientDrawable { cornerRadius = dip(9).toFloat(); setColor(ContextCompat.getColor(context, R.color.primary)) })
            gravity = Gravity.CENTER
            minWidth = dip(18)
        }.lparams(wrapContent, dip(18)) {
            topToTop = R.id.line_1
            bottomToBottom = R.id.line_2
            endToEnd = PARENT_ID
            rightMargin = dip(13)
        }
        addEntryRow(
                R.drawable.ic_attention_big,
                getString(R.string.new_followed),
                R.id.attentionId,
                R.id.line_2,
                R.id.image_3,
                R.id.title_3,
                R.id.line_3) { attentionCount.visibility = View.GONE }
        textView {
            id = R.id.attentionCount
            setTextColor(Color.WHITE)
            setBackgroundDrawable(gradientDrawable { cornerRadius = dip(9).toFloat(); setColor(ContextCompat.getColor(context, R.color.primary)) })
            gravity = Gravity.CENTER
            minWidth = dip(18)
        }.lparams(wrapContent, dip(18)) {
            topToTop = R.id.line_2
            bottomToBottom = R.id.line_3
            endToEnd = PARENT_ID
            rightMargin = dip(13)
        }
        addEntryRow(
                R.drawable.ic_notice_big,
                getString(R.string.system_notifycation),
                R.id.noticeId,
                R.id.line_3,
                R.id.image_4,
                R.id.title_4,
                R.id.line_4) { systemCount.visibility = View.GONE }
        textView {
            id = R.id.systemCount
            setTextColor(Color.WHITE)
            setBackgroundDrawable(gradientDrawable { cornerRadius = dip(9).toFloat(); setColor(ContextCompat.getColor(context, R.color.primary)) })
            gravity = Gravity.CENTER
            minWidth = dip(18)
        }.lparams(wrapContent, dip(18)) {
            topToTop = R.id.line_3
            bottomToBottom = R.id.line_4
            endToEnd = PARENT_ID
            rightMargin = dip(13)
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary))
        val chain = chain { loading.show() }
                .then { showNotices(this, userService.fetchMessagesOverview()) }
                .end {}.onFailure { _, e -> onError(this@NotificationActivity, e) }
        chain.onFinally(1000){ it ->
            loading.dismiss()
            it.destory()
        }
        chain.call(mainDispatcher())
    }

    // Adds a clickable row (icon, title, two-line summary, divider) below topId; returns the divider id.
    private fun _ConstraintLayout.addEntryRow(
            icon: Int,
            title: String,
            summaryId:Int,
            topId:Int,
            imageId:Int,
            titleId:Int,
            lineId: Int,click: View.() -> Unit
        ): Int {
        // A click on the row: the row's own (hides its count), then its list.
        val click: View.() -> Unit = { click(); startActivity(Intent(context, noticeScreens.getValue(summaryId))) }
        view { setOnClickListener { it.click() } }.lparams(matchConstraint, matchConstraint) {
            startToStart = PARENT_ID
            topToBottom = topId
            endToEnd = PARENT_ID
            bottomToBottom = lineId
        }
        imageView { this@imageView.id = imageId; setImageResource(icon) }.lparams(context.dip(38), context.dip(38)) {
            startToStart = PARENT_ID
            topToBottom = topId
            leftMargin = context.dip(13)
            topMargin = context.dip(18)
        }
        textView {
            this@textView.id = titleId
            textSize = 15f
            textColorResource = R.color.bassText
            setOnClickListener { it.click() }
            text = title
        }.lparams(wrapContent, wrapContent) {
            startToEnd = imageId
            topToTop = topId
            leftMargin = context.dip(9)
            topMargin = context.dip(15)
        }
        textView {
            this@textView.id = summaryId
            textSize = 13f
            setLines(2)
            textColorResource = R.color.blackSubtitle
            ellipsize = TextUtils.TruncateAt.END
            setOnClickListener { it.click() }
        }.lparams(matchConstraint, wrapContent) {
            startToStart = titleId
            topToBottom = titleId
            endToEnd = PARENT_ID
            rightMargin = dip(13)
            topMargin = context.dip(3)
        }
        val id = view {
            this@view.id = lineId
            setBackgroundColor(0xFFF1F1F1.toInt())
        }.lparams(matchConstraint, context.dip(1)) {
            startToEnd = imageId
            endToEnd = PARENT_ID
            topToBottom=imageId
            topMargin=context.dip(17)
        }.id
        return id
    }
}
