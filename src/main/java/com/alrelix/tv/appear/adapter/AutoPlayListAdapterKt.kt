/*
 * Builds a RecyclerView adapter for short videos, accepting either ShortVideo items or Follow
 * items that wrap one, and skipping any other item. The bind step fills each row's cover, title,
 * creator, counts and duration, and colours the title differently for the row that the host
 * FoundDetailActivity reports as playing. Clicking the avatar or nickname opens the creator's
 * detail, while the like button opens a two-entry sheet. The share dialog and the sheet are
 * created lazily once per adapter and shared by every row, so the sheet's selection callback is
 * replaced on each click.
 */
package com.alrelix.tv.appear.adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.view.setDrawable
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf
import com.alrelix.view.drawablePadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent

fun <T> RecyclerView.autoPlayListAdapter(): RecyclerViewAdapter<T> {
    // The RecyclerView must sit in an Activity context; any other context makes this cast throw.
    val activity = context as Activity
    val shareDialog by lazy { ShareDialog(activity) }
    val menuDialog by lazy {
        val sheet: SelectionSheet<String> = SelectionSheet(activity)
        sheet.render { tv, item, position -> tv.run {
            text = item

            drawablePadding(context.dip(8))
            // Icons follow the item order set below: position 0 gets the download icon and every
            // other position gets the share icon.
            val resId = if (position == 0) {
                R.drawable.ic_video_icon_download
            } else {
                R.drawable.ic_video_icon_share
            }

            setDrawable(drawableOf(resId)?.apply {
                setColorFilter(ContextCompat.getColor(context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
            })
        } }

        // This order must match the position checks in render and onSelected.
        sheet.items(
            arrayOf(
                context.getString(R.string.download, *emptyArray<Any>()),
                context.getString(R.string.share, *emptyArray<Any>())
            ).asList()
        )
        sheet
    }
    val listAdapter: RecyclerViewAdapter<T> = adapter { _ ->
        ShortItemView(this@autoPlayListAdapter.context)
            .apply {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
            }
    }

    // Clicks on rows whose item yields no video, such as a Follow with a null shortVideo, are
    // ignored.
    listAdapter.onChildClick(intArrayOf(R.id.avatarId, R.id.nicknameId, R.id.likeButtonId)) { view, _, item ->
        val video = when (item) {
            is Follow -> item.shortVideo
            is ShortVideo -> item
            else -> null
        } ?: return@onChildClick

        when (view.id) {
            R.id.avatarId, R.id.nicknameId -> context.userDetail(video.creator?.id)
            R.id.likeButtonId -> {
                // position 0 downloads the video, any other position shares it
                menuDialog.onSelected { _, position ->
                    if (position != 0) {
                        shareDialog.share(1, video.id ?: "")
                    } else {
                        // Downloading only happens inside FoundDetailActivity; elsewhere choosing
                        // it does nothing.
                        val detail = context as? FoundDetailActivity
                        detail?.downloadVideo(video)
                    }
                }
                // The callback is set just before showing, so the shared sheet acts on the video
                // whose button was tapped.
                menuDialog.show()
            }
        }
    }

    listAdapter.onBind { item, position, _ ->
        val video = when (item) {
            is Follow -> item.shortVideo
            is ShortVideo -> item
            else -> null
        } ?: return@onBind

        // -1 matches no adapter position, so outside FoundDetailActivity no row is highlighted; if
        // playingPosition returns 3, only row 3 uses tripleText.
        val playPosition = (activity as? FoundDetailActivity)?.playingPosition() ?: -1
        val playing = playPosition == position

        findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(video.cover.withSSuffix())
        val title = findViewById<TextView>(R.id.titleId)
        title.text = video.title

        // Both branches set a colour because a recycled view would otherwise keep the previous
        // row's colour.
        title.textColorResource = if (playing) R.color.tripleText else R.color.bassText

        findViewById<SimpleDraweeView>(R.id.avatarId).loadAvatar(video.creator?.avatar)
        findViewById<TextView>(R.id.nicknameId).text = video.creator?.nickname
        findViewById<TextView>(R.id.playNumberId).text =
            context.getString(R.string.play_count_with, video.playCount.formatCompactCount())
        findViewById<TextView>(R.id.commentNumberId).text =
            context.getString(R.string.comment_count_with, video.commentCount)
        findViewById<TextView>(R.id.durationId).text = video.duration.toLong().toTime()
    }
    return listAdapter
}
