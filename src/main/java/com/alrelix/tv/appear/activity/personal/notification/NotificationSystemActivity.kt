/*
 * Shows the user's system notifications as a paged list, built on the shared page-data activity
 * through four overrides. The api override asks the service for one page of messages of type
 * "system", sized by pageLimit. The adapter override builds each row once with Anko as a date line
 * above a white rounded card holding a title, the message content and an optional feedback line.
 * The onBind hook then fills those views for each Notice, and optType decides the title fallback,
 * the content's selected state and whether the feedback line is shown.
 */
package com.alrelix.tv.appear.activity.personal.notification

import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alrelix.http.createService
import com.alrelix.view.enko.colorSelector
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import api.ApiService
import com.alrelix.tv.appear.activity.commons.CommonPageDataActivity
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Notice
import app.ui.text.medium
import app.util.format
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class NotificationSystemActivity : CommonPageDataActivity<Notice>() {
    override val pageName: String = "systemNotifications"

    override fun uiCreated() {
        super.uiCreated()
        // 0xfff7f7f7 is too large for an Int, so it is a Long literal, and toInt keeps its 32 bits
        // as an opaque light-gray ARGB color.
        refreshLayout.setBackgroundColor(0xfff7f7f7.toInt())
        with(blankCover){
            setImageResource(R.drawable.ic_empty_message)
            setContent(getString(R.string.no_system_message_now))
        }

        with(header) {
            setTitle(getString(R.string.system_notifycation))
        }
    }

    /**
     * Lazy, so the service is created on the first page request and the same instance serves every
     * later page.
     */
    private val userService by lazy { createService(ApiService::class) }
    override suspend fun api(page: Int): Tribute<List<Notice>> {
        // The limit comes from pageLimit, so each request asks for 10 notices.
        return userService.getMessages(type = "system", page = page, limit = pageLimit)
    }

    override fun _RecyclerView.creatPageDataAdapter(): RecyclerViewAdapter<Notice> {
        val pageAdapter = adapter<Notice> {
            constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                textView {
                    id = R.id.dateId
                    textSize = 13f
                    textColorResource = R.color.blackSubtitle
                }.lparams {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dip(17)
                }

                // The white card's height follows the text rows: its bottom is tied to feedbackId
                // and its top sits under the date, with matchConstraint stretching it between
                // them.
                view {
                    id = R.id.viewId
                    backgroundDrawable = gradientDrawable {
                        cornerRadius = dip(13).toFloat()
                        // -1 is 0xFFFFFFFF, which is opaque white.
                        setColor(-1)
                    }
                }.lparams {
                    width = matchConstraint
                    height = matchConstraint
                    topToBottom = R.id.dateId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = R.id.feedbackId
                    topMargin = dip(15)
                    horizontalMargin = dip(13)
                }

                textView {
                    id = R.id.titleId
                    medium()
                    textSize = 15f
                    textColorResource = R.color.bassText
                    lines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    setText(R.string.notify_message)
                }.lparams {
                    width = matchConstraint
                    height = wrapContent
                    topToBottom = R.id.dateId
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    horizontalMargin = dip(26)
                    // Compared with the card's 15 dp top and 13 dp side margins, these values put
                    // the title 13 dp inside the card on every side it touches.
                    topMargin = dip(28)
                }

                textView {
                    id = R.id.contentId
                    textSize = 13f
                    // onBind sets isSelected on this view, and that flag chooses between the two
                    // colors registered here, so feedback replies get a different content color.
                    setTextColor(colorSelector{
                        addColor(ContextCompat.getColor(context, R.color.bassText), true)
                        addColor(ContextCompat.getColor(context, R.color.blackSubtitle), false)
                    })
                    bottomPadding = dip(13)
                }.lparams {
                    width = matchConstraint
                    height = wrapContent
                    startToStart = R.id.titleId
                    endToEnd = R.id.titleId
                    topToBottom = R.id.titleId
                    topMargin = dip(6)
                }

                textView {
                    id = R.id.feedbackId
                    backgroundDrawable = gradientDrawable {
                        cornerRadius = dip(5).toFloat()
                        setColor(0xffd5d5d5.toInt())
                        setSize(dip(2), dip(15))
                    }
                    leftPadding = dip(4)
                    lines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                    // The card's bottom edge is tied to this view, so this padding keeps 13 dp of
                    // card below the feedback text.
                    bottomPadding = dip(13)
                }.lparams {
                    width = matchConstraint
                    height = wrapContent
                    startToStart = R.id.contentId
                    endToEnd = R.id.contentId
                    topToBottom = R.id.contentId
                }
            }
        }
        // Rows are recycled. Every branch below therefore sets the title and the feedback
        // visibility, so no row keeps state from a notice it showed earlier.
        pageAdapter.onBind { data, _, _ ->
            find<TextView>(R.id.dateId).text = data.createdAt?.format("yyyy-MM-dd")
            val contentId = find<TextView>(R.id.contentId)
            val titleId = find<TextView>(R.id.titleId)
            contentId.text = data.system?.content
            val isReplyFeedback = data.optType == 11// "信息类型：11 反馈"
            contentId.isSelected = isReplyFeedback
            // A non-empty server title is used as given. If it is null or empty, the title falls
            // back by type: optType 11 gives feedback_reply, and anything else gives
            // system_notifycation.
            titleId.text =
                data.system?.title?.takeIf { it.isNotEmpty() } ?: (if (isReplyFeedback) getString(R.string.feedback_reply) else getString(
                    R.string.system_notifycation
                ))
            val feedbackId = find<TextView>(R.id.feedbackId)
            if (isReplyFeedback) {
                // The line is hidden when feedback or its content is null or empty. Otherwise the
                // content is inserted into the feedback_with format string.
                data.feedback?.content
                    .let {
                        if (it.isNullOrEmpty()) {
                            feedbackId.visible(false)
                        } else {
                            feedbackId.visible(true)
                            feedbackId.text = context.getString(R.string.feedback_with, it)
                        }
                    }
            }else{
                // Hiding the line here is needed so that a recycled row that showed feedback
                // earlier does not keep it for a non-feedback notice.
                feedbackId.visible(false)
            }


        }

        return pageAdapter
    }

    /**
     * A getter that always returns 10. This is the page size passed as limit in api.
     */
    override val pageLimit: Int
        get() = 10
}
