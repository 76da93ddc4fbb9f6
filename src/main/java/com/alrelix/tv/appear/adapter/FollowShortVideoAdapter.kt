/*
 * Builds, each time the property is read, a new RecyclerView adapter that shows `Follow` items as
 * short-video rows. A row is a code-built `TelescopicLayout` with two slots. The content slot
 * shows the cover, title, avatar, nickname, play and comment counts and a menu icon. The handle
 * slot holds a checkbox. `onBind` fills the views from `Follow.shortVideo`. Child clicks on the
 * avatar or nickname open the creator's detail page, while the menu icon opens a two-entry
 * selection sheet. In that sheet, index 0 queues a download of the video's resources and any other
 * index opens the share dialog. Both dialogs are created lazily once per adapter and shared by all
 * of its rows.
 */
package com.alrelix.tv.appear.adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.service.downloadResource
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import com.alrelix.tv.support.withSSuffix

import com.alrelix.view.cornerRadius
import com.alrelix.view.drawablePadding
import com.alrelix.view.roundAsCircle
import com.alrelix.view.setDrawable
import com.alrelix.view.drawableOf
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.internals.AnkoInternals

val RecyclerView.followShortVideoAdapter: RecyclerViewAdapter<Follow>
    get() {
        // The `as` cast throws `ClassCastException` if the RecyclerView was inflated with a
        // context that is not an Activity.
        val activity = context as Activity
        // Lazy, so the dialog is only built the first time a row is shared; every later share from
        // this adapter reuses the same instance.
        val shareDialog by lazy { ShareDialog(activity) }
        // The sheet is built once and shared by all rows; the click handler swaps its `onSelected`
        // callback before each show, so it always acts on the clicked row.
        val menuDialog by lazy {
            SelectionSheet<String>(activity).also {
                it.render { tv, item, position -> tv.run {
                    text = item
                    drawablePadding = dip(8)
                    val icon: Drawable?
                    if (position == 0) {
                        icon = drawableOf(R.drawable.ic_video_icon_download)
                        icon?.setColorFilter(ContextCompat.getColor(context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
                    } else {
                        icon = drawableOf(R.drawable.ic_video_icon_share)
                        icon?.setColorFilter(ContextCompat.getColor(context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
                    }
                    setDrawable(icon)
                } }
                // The order here is the contract for both `render` and `onSelected`; reordering
                // these two strings would swap what each entry does.
                it.items(listOf(
                        context.getString(R.string.download, *arrayOf<Any>()),
                        context.getString(R.string.share, *arrayOf<Any>())
                ))
            }
        }

        val followAdapter: RecyclerViewAdapter<Follow> = adapter { _ ->
            val layoutContext = AnkoInternals.getContext(this)
            AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
            // Rows have a fixed 78dp height; `clipToPadding = false` lets children draw into the
            // 16dp side padding instead of being cut at it.
            val layout = TelescopicLayout(layoutContext)
            layout.horizontalPadding = layout.dip(16)
            layout.clipToPadding = false
            layout.handleLength = wrapContent
            layout.layoutParams = ConstraintLayout.LayoutParams(matchParent, layout.dip(78))

            layout.content {
                constraintLayout {
                    layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)

                    val coverPlaceholder = drawableOf(R.drawable.default_cover_h)
                    val coverContext = AnkoInternals.getContext(this)
                    AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
                    val cover = SimpleDraweeView(coverContext)
                    val coverHierarchy = GenericDraweeHierarchyBuilder(coverContext.resources)
                    coverHierarchy.setFadeDuration(300)
                    coverHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    // The placeholder is only applied when the drawable resource resolved, so a
                    // null drawable leaves the cover blank while loading.
                    if (coverPlaceholder != null) {
                        coverHierarchy.setPlaceholderImage(coverPlaceholder)
                    }
                    cover.hierarchy = coverHierarchy.build()
                    cover.cornerRadius = cover.dip(5)
                    // These view ids are used both by the constraints below and by `onBind`'s
                    // `findViewById`, so renaming one requires updating both places.
                    cover.id = R.id.coverId
                    AnkoInternals.addView(this, cover)
                    // The cover is fixed at 107x72dp in the top-start corner; the title, avatar
                    // and menu icon all position themselves relative to it.
                    cover.lparams(dip(107), dip(72)) {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }

                    // `minLines` and `maxLines` are both 2, so a one-line title still takes two
                    // lines of space and every row's text block keeps the same height.
                    textView {
                        id = R.id.titleId
                        textColorResource = R.color.bassText
                        textSize = 13f
                        maxLines = 2
                        minLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        rightPadding = dip(16)
                    }.lparams(matchConstraint, wrapContent) {
                        leftMargin = dip(8)
                        startToEnd = R.id.coverId
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = R.id.coverId
                    }

                    val avatarContext = AnkoInternals.getContext(this)
                    val avatarPlaceholder = avatarContext.drawableOf(R.drawable.ic_default_avatar)
                    AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
                    val avatar = SimpleDraweeView(avatarContext)
                    val avatarHierarchy = GenericDraweeHierarchyBuilder(avatarContext.resources)
                    avatarHierarchy.setFadeDuration(300)
                    avatarHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    // Unlike the cover, the avatar placeholder is scaled `CENTER_INSIDE`, so the
                    // default icon is shown whole inside the 20dp circle rather than cropped.
                    if (avatarPlaceholder != null) {
                        avatarHierarchy.setPlaceholderImage(avatarPlaceholder)
                        avatarHierarchy.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    }
                    avatar.hierarchy = avatarHierarchy.build()
                    avatar.id = R.id.avatarId
                    avatar.roundAsCircle(true)
                    AnkoInternals.addView(this, avatar)
                    // The avatar sits 2dp under the title, left-aligned with it, which makes it
                    // start at the cover's end plus the title's 8dp margin.
                    avatar.lparams(dip(20), dip(20)) {
                        topMargin = dip(2)
                        startToStart = R.id.titleId
                        topToBottom = R.id.titleId
                    }

                    // The nickname is centred vertically on the avatar and stretches from 4dp
                    // after it to the parent's end.
                    textView {
                        id = R.id.nicknameId
                        textColorResource = R.color.midrangeText
                        textSize = 11f
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(matchConstraint, wrapContent) {
                        leftMargin = dip(4)
                        startToEnd = R.id.avatarId
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = R.id.avatarId
                        bottomToBottom = R.id.avatarId
                    }
                    // The play count sits on its own line under the avatar, again aligned with the
                    // title's start.
                    textView {
                        id = R.id.playNumberId
                        textColorResource = R.color.midrangeText
                        textSize = 11f
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(matchConstraint, wrapContent) {
                        topMargin = dip(2)
                        startToStart = R.id.titleId
                        topToBottom = R.id.avatarId
                    }

                    // The comment count follows the play count on the same line, 16dp after it.
                    textView {
                        id = R.id.commentNumberId
                        textColorResource = R.color.midrangeText
                        textSize = 11f
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(matchConstraint, wrapContent) {
                        leftMargin = dip(16)
                        topToTop = R.id.playNumberId
                        bottomToBottom = R.id.playNumberId
                        startToEnd = R.id.playNumberId
                    }
                    imageView {
                        id = R.id.likeButtonId
                        setImageResource(R.drawable.ic_menu_small)
                    }.lparams(0, matchConstraint) {
                        // The row's menu (download, share), square, at the end of the count line.
                        dimensionRatio = "1:1"
                        // Height spans from the top of the play-count line to the bottom of the
                        // cover; with width 0 and a 1:1 ratio, the width is derived from that
                        // height.
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = R.id.playNumberId
                        bottomToBottom = R.id.coverId
                    }
                }
            }

            layout.handle {
                // The default checkbox button is removed so only the state-list drawable set
                // through `setDrawable` is shown.
                checkBox {
                    id = R.id.checkId
                    isChecked = false
                    rightPadding = dip(8)
                    visibility = View.VISIBLE
                    buttonDrawable = null
                    setDrawable(stateListDrawable {
                        addState(drawableOf(R.drawable.ic_choose_nor), false)
                        addState(drawableOf(R.drawable.ic_choose_up), true)
                    })
                }.lparams(wrapContent, matchConstraint) {
                    // The checkbox is vertically constrained to the layout's panel when it exists;
                    // a null panel falls back to id 0.
                    topToTop = layout.panel?.id ?: 0
                    bottomToBottom = layout.panel?.id ?: 0
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }

            // The `TelescopicLayout` is attached to the receiver and returned as the row's root
            // view.
            AnkoInternals.addView(this, layout)
            layout
        }

        // Only these three ids react to clicks; rows whose `Follow` has no `shortVideo` are
        // ignored.
        followAdapter.onChildClick(intArrayOf(R.id.avatarId, R.id.nicknameId, R.id.likeButtonId)) { view, _, data ->
            val shortVideo = data.shortVideo ?: return@onChildClick
            when (view.id) {
                R.id.avatarId, R.id.nicknameId -> {
                    // The creator id is passed through even when null; `userDetail` decides what
                    // to do with it.
                    context.userDetail(shortVideo.creator?.id)
                }
                R.id.likeButtonId -> {
                    // The callback is replaced on every menu click so that it captures this row's
                    // `shortVideo`; only the latest assignment is active when the sheet is
                    // dismissed with a choice.
                    menuDialog.onSelected { _, index ->
                        if (index == 0) {
                            // Each resource becomes one `DResource` carrying the video id twice
                            // and the video's duration; for example, a video with two resources
                            // yields a list of two entries.
                            val resources = ArrayList<DResource>()
                            shortVideo.resources?.forEach { resource ->
                                val dResource = DResource(
                                        shortVideo.id ?: "", shortVideo.id ?: "", 0L, 0L,
                                        resource.hash.orEmpty(), resource.display, 0, shortVideo.duration.toLong(),
                                        false, false, resource.size, resource.displayName, 0
                                )
                                resources.add(dResource)
                            }
                            // The id check runs after the list is built; a null or empty id shows
                            // a toast and queues nothing.
                            if (shortVideo.id.isNullOrEmpty()) {
                                this@followShortVideoAdapter.shortToastRes(R.string.can_not_download_bad_reosuce)
                            } else {
                                // The cover URL fills both image fields of the `DProgram`, and a
                                // null title or cover becomes an empty string.
                                val dProgram = DProgram(shortVideo.id, shortVideo.title
                                        ?: "", shortVideo.cover ?: "", shortVideo.cover
                                        ?: "", 1, resources, false)
                                context.downloadResource(dProgram)
                            }
                        } else {
                            // Any index other than 0 shares the video with type 1.
                            shareDialog.share(1, shortVideo.id ?: "")
                        }
                    }
                    menuDialog.show()
                }
            }
        }

        // Views are recycled, so every field, including the title colour, is set on each bind
        // rather than only when it changes.
        followAdapter.onBind { data, position, _ ->
            val shortVideo = data.shortVideo ?: return@onBind
            // A row is highlighted only when the host is a `FoundDetailActivity` whose
            // `playingPosition()` equals this position. For example, if playing position 3 is
            // reported, row 3 gets `tripleText` and all others `bassText`. Other hosts yield -1,
            // which no adapter position matches.
            val selected = ((activity as? FoundDetailActivity)?.playingPosition() ?: -1) == position
            // The cover URL passes through `withSSuffix` before loading, while the avatar URL goes
            // to `loadAvatar` unchanged.
            findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(shortVideo.cover.withSSuffix())
            val title = findViewById<TextView>(R.id.titleId)
            title.text = shortVideo.title
            title.textColorResource = if (selected) R.color.tripleText else R.color.bassText
            findViewById<SimpleDraweeView>(R.id.avatarId).loadAvatar(shortVideo.creator?.avatar)
            findViewById<TextView>(R.id.nicknameId).text = shortVideo.creator?.nickname
            // The play count is shortened by `formatCompactCount`, while the comment count is
            // inserted into its string unformatted.
            findViewById<TextView>(R.id.playNumberId).text = context.getString(R.string.play_count_with, shortVideo.playCount.formatCompactCount())
            findViewById<TextView>(R.id.commentNumberId).text = context.getString(R.string.comment_count_with, shortVideo.commentCount)
        }

        return followAdapter
    }
