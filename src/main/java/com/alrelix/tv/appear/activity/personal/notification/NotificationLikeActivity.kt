/*
 * Shows a paged list of notifications about likes and collections on top of
 * CommonPageDataActivity, which asks api(page) for each page and shows the rows through the
 * adapter returned by creatPageDataAdapter. Each request asks ApiService for "like" messages, ten
 * per page. Rows are built in code with Anko's constraint layout DSL, and onBind later finds each
 * piece by its id. onBind builds the row's text from optType and targetType. A row click opens a
 * detail screen chosen by relateType, and an avatar or name click opens the creator's profile.
 */
package com.alrelix.tv.appear.activity.personal.notification

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.createService
import com.alrelix.tv.R
import api.ApiService
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.appear.activity.playlistDetail
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.commons.CommonPageDataActivity
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Notice

import com.alrelix.view.setDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.roundAsCircle
import com.alrelix.view.drawableOf
import com.alrelix.view.visible
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

import app.res.ids.drawable.gradientDrawable
import app.util.format

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Only the row layout, the paging request and the empty-state text are set here; loading, paging
 * and the empty cover are handled by the base class.
 */
class NotificationLikeActivity : CommonPageDataActivity<Notice>() {

    override val pageName: String = "likeNotifications"

    /**
     * Calls super first, then sets the empty-state image, the empty-state text and the header
     * title on views that the base class exposes.
     */
    override fun uiCreated() {
        super.uiCreated()
        blankCover.setImageResource(R.drawable.ic_empty_message)
        blankCover.setContent(getString(R.string.no_message_now))
        header.setTitle(getString(R.string.like_and_collection))
    }

    /**
     * Adds a 1dp full-width divider under the view whose id is topId and returns the divider's id,
     * so the caller can place the next view below it. lineId starts at -1 but is set inside the
     * view block, which runs before the return.
     */
    override fun _ConstraintLayout.center(topId: Int): Int {
        var lineId = -1
        view {
            lineId = R.id.line
            id = lineId
            // The colour is written as an ARGB Long literal because 0xff... is too large for Int,
            // so toInt() is needed to get the signed colour int.
            backgroundColor = 0xfff1f1f1.toInt()
        }.lparams(matchConstraint, dip(1)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = topId
        }
        return lineId
    }

    /**
     * The service is created on the first api call and reused for every later page.
     */
    private val userService: ApiService by lazy {
        createService(ApiService::class)
    }
    /**
     * Passes the page number straight through and uses pageLimit as the page size.
     */
    override suspend fun api(page: Int): Tribute<List<Notice>> {
        return userService.getMessages("like", page, pageLimit)
    }

    override val pageLimit: Int
        get() = 10

    /**
     * The layout block builds one row's views for each new view holder; onBind fills them again
     * every time a holder is reused.
     */
    override fun _RecyclerView.creatPageDataAdapter(): RecyclerViewAdapter<Notice> {
        return adapter<Notice> {
            constraintLayout {

                // This is the row's top divider. It is indented 58dp, so it starts past the
                // avatar, which ends at 13dp margin + 38dp width = 51dp.
                view {
                    id = R.id.lineId
                    backgroundColor = 0xfff1f1f1.toInt()
                }.lparams(matchConstraint, dip(1)) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = dip(58)
                }

                // Uses the context of the constraint layout being built, so the drawee and its
                // placeholder share it. If the placeholder does not resolve, the hierarchy is
                // built with no placeholder.
                val avatarContext = AnkoInternals.getContext(this)
                val avatarPlaceholder = avatarContext.drawableOf(R.drawable.ic_default_avatar)
                ankoView({
                    SimpleDraweeView(avatarContext).apply {
                        hierarchy = GenericDraweeHierarchyBuilder(avatarContext.resources)
                            .apply {
                                setFadeDuration(300)
                                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                                if (avatarPlaceholder != null) {
                                    setPlaceholderImage(avatarPlaceholder)
                                    setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                                }
                            }
                            .build()
                    }
                }, 0) {
                    id = R.id.avatarId
                    roundAsCircle(true)
                }.lparams(dip(38), dip(38)) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = R.id.lineId
                    leftMargin = dip(13)
                    topMargin = dip(18)
                }

                // The width fills the space between the avatar and the cover. One line with an end
                // ellipsis cuts long nicknames short before the cover's 13dp margin.
                textView {
                    id = R.id.nameId
                    textColorResource = R.color.bassText
                    textSize = 15f
                    ellipsize = TextUtils.TruncateAt.END
                    lines = 1
                }.lparams(matchConstraint, wrapContent) {
                    startToEnd = R.id.avatarId
                    endToStart = R.id.coverId
                    topToBottom = R.id.lineId
                    leftMargin = dip(9)
                    topMargin = dip(15)
                    rightMargin = dip(13)
                }

                // The summary sits under the name and starts at the same left edge. onBind fills
                // it with the action, the subject and the date.
                textView {
                    id = R.id.summaryId
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                }.lparams(wrapContent, wrapContent) {
                    startToStart = R.id.nameId
                    topToBottom = R.id.nameId
                    topMargin = dip(2)
                }

                // Unlike the avatar, the cover placeholder gets no scale type of its own.
                val coverPlaceholder = drawableOf(R.drawable.default_cover_h)
                val coverContext = AnkoInternals.getContext(this)
                ankoView({
                    SimpleDraweeView(coverContext).apply {
                        hierarchy = GenericDraweeHierarchyBuilder(coverContext.resources)
                            .apply {
                                setFadeDuration(300)
                                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                                if (coverPlaceholder != null) {
                                    setPlaceholderImage(coverPlaceholder)
                                }
                            }
                            .build()
                    }
                }, 0) {
                    id = R.id.coverId
                }.lparams(dip(70), dip(39)) {
                    topToBottom = R.id.lineId
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dip(17)
                    rightMargin = dip(13)
                }

                // The quoted comment line is shown only for target types 4 and 5. For every other
                // type onBind hides it.
                textView {
                    id = R.id.commentTextId
                    // Thin rounded bar drawn beside the quoted comment
                    setDrawable(gradientDrawable {
                        setCornerRadius(dip(5).toFloat())
                        setColor(0xffd5d5d5.toInt())
                        setSize(dip(2), dip(15))
                    })
                    drawablePadding(dip(4))
                    lines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                }.lparams(matchConstraint, wrapContent) {
                    startToStart = R.id.nameId
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = R.id.summaryId
                    topMargin = dip(13)
                    rightMargin = dip(13)
                }

                // The bottom padding gives the row space below its last visible child. The
                // explicit params make each row match the list's width.
                bottomPadding = dip(15)
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
            }
        }.apply {

            // Every view that a branch touches is set in all branches: avatar, name, cover, and
            // the visibility of the comment line. So nothing from the holder's previous item is
            // left showing.
            onBind { item, position, layoutType ->
                find<View>(R.id.lineId).visible(position > 0)
                // If creator is null, the avatar is cleared and the anonymous label is shown. A
                // creator with a null nickname also falls back to that label.
                item.creator?.let { user ->
                    find<SimpleDraweeView>(R.id.avatarId).loadAvatar(user.avatar)
                    find<TextView>(R.id.nameId).text = user.nickname ?: getString(R.string.anonymity_user)
                } ?: run {
                    // The cast picks the String overload of setImageURI, since a bare null would
                    // match both it and the Uri overload.
                    find<SimpleDraweeView>(R.id.avatarId).setImageURI(null as String?)
                    find<TextView>(R.id.nameId).text = getString(R.string.anonymity_user)
                }
                val summaryTextView = find<TextView>(R.id.summaryId)
                val commentTextView = find<TextView>(R.id.commentTextId)
                val covertView = find<SimpleDraweeView>(R.id.coverId)
                // A null or empty cover hides the thumbnail. Otherwise it is loaded and shown
                // again, because a reused holder may have hidden it.
                if (item.cover.isNullOrEmpty()) {
                    covertView.visible(false)
                } else {
                    covertView.setImageURI(item.cover)
                    covertView.visible(true)
                }

                // optType 1 reads as a collection and 2 as a like. Any other value adds no text.
                val action = when (item.optType) {
                    1 -> getString(R.string.has_collected_you)
                    2 -> getString(R.string.liked_you)
                    else -> ""
                }
                // Types 1 to 3 name a program, playlist or short video and hide the comment line.
                // Type 4 quotes the comment and type 5 quotes the reply, each falling back to an
                // empty quote when the content is null.
                val subject = when (item.targetType) {
                    1 -> {
                        commentTextView.visible(false)
                        getString(R.string.of_program_with)
                    }
                    2 -> {
                        commentTextView.visible(false)
                        getString(R.string.of_playlist_with)
                    }
                    3 ->{
                        commentTextView.visible(false)
                        getString(R.string.of_short_with)
                    }
                    4 -> {
                        commentTextView.visible(true)
                        commentTextView.text = context.getString(R.string.my_comment_with, item.comment?.content ?: "")
                        getString(R.string.of_comment_with)
                    }
                    5 -> {
                        commentTextView.visible(true)
                        commentTextView.text = context.getString(R.string.reply_with, item.relyComment?.content ?: "")
                        getString(R.string.of_reply_with)
                    }
                    else -> {
                        commentTextView.visible(false)
                        "\u3000"
                    }
                }
                // For example, optType 2 with targetType 1 gives the liked_you text, then
                // of_program_with, then createdAt formatted as yyyy-MM-dd. A null createdAt adds
                // nothing.
                summaryTextView.text = "$action$subject${item.createdAt?.let { it.format("yyyy-MM-dd") } ?: ""}"
            }

            // relateType picks the screen: 0 is the user, 1 is the program (tagged with origin
            // "notice_like"), 2 is the short video and 3 is the playlist. Any other value ignores
            // the click.
            onItemClick { view, position, item ->
                when (item.relateType) {
                    0 -> userDetail(item.relateId, loadding = loading)
                    1 -> programDetail(item.relateId, loadding = loading, origin = "notice_like")
                    2 -> shortVideoDetail(item.relateId, loadding = loading)
                    3 -> playlistDetail(item.relateId, false, loadding = loading)
                }
            }
            // Clicks on the avatar and the name open the creator's profile. If creator is null, an
            // empty id is passed to userDetail.
            onChildClick(intArrayOf(R.id.avatarId, R.id.nameId)) { view, position, item ->
                val id = item.creator?.id ?: ""
                when (view.id) {
                    R.id.avatarId, R.id.nameId -> userDetail(id, loadding = loading)
                }
            }

        }
    }
}
