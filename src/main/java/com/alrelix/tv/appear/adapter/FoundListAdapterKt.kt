/*
 * Formats how long ago a date was and how long a video runs, and builds the adapter for a feed of
 * short-video cards. The `foundListAdapter` getter first sets up its dialogs and the
 * `isFirstRemind` flag. It then builds each card with Anko inside a ConstraintLayout, binds a
 * `ShortVideo` into it by view ID, and wires up the click handlers. Tapping a card opens the video
 * detail, and tapping the avatar or nickname opens the user detail. The more button opens a
 * download/share sheet. Its download branch checks the network and the Wi-Fi-only setting before
 * calling `downloadBlock`, which asks for a definition when a video has several resources.
 */
package com.alrelix.tv.appear.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.rely.NetworkType
import com.alrelix.rely.networkType
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.setting.SettingActivity
import com.alrelix.tv.appear.view.dialog.DownloadRemindDialog
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.app
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.ResourceData
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.service.download
import com.alrelix.tv.service.ofShortVideo
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.AnkoActivity
import com.alrelix.view.anko.adapter
import com.alrelix.view.roundAsCircle
import com.alrelix.view.setDrawable

import com.alrelix.view.drawableOf
import com.alrelix.view.drawablePadding

import com.alrelix.view.cornerRadius
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import app.util.millisBetween
import app.util.daysBetween
import app.util.insertAt
import app.support.AppSettings
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.internals.AnkoInternals
import java.util.Date

/**
 * 距今多久之前的描述
 */
fun Date.forBefore(): String {
    // `diff` is divided by 8.64E7, the number of milliseconds in a day. Any gap under one full day
    // takes the seconds/minutes/hours branch.
    val diff = millisBetween()
    return if (diff / 8.64E7 >= 1.0) {
        // Months are counted as 30 days and years as 360 days, using integer division. For
        // example, db = 400 gives 400 / 30 = 13, and 13 / 12 = 1 year.
        val db = daysBetween()
        when {
            db < 30 -> app.getString(R.string.of_day, db)
            db < 183 -> app.getString(R.string.of_month, db / 30)
            // Days 183 to 212 are all reported as half a year. Below and above that band, whole
            // months are shown: db = 150 gives 5 months and db = 250 gives 8 months.
            db < 213 -> app.getString(R.string.half_of_year)
            db < 365 -> app.getString(R.string.of_month, db / 30)
            else -> app.getString(R.string.of_year, db / 30 / 12)
        }
    } else {
        // This branch only runs for gaps under a day, so the hour count is at most 23. For
        // example, diff = 7,500,000 ms gives s = 7500, which is at least 3600, so it shows 2
        // hours.
        val s = diff / 1000
        when {
            s < 60 -> app.getString(R.string.of_second, s)
            s < 3600 -> app.getString(R.string.of_minute, s / 60)
            else -> app.getString(R.string.of_hour, s / 60 / 60)
        }
    }
}

/**
 * The getter builds a new adapter on every read, with its own dialogs and its own `isFirstRemind`
 * flag. Callers should read it once and keep the result.
 */
val RecyclerView.foundListAdapter: RecyclerViewAdapter<ShortVideo>
    get() {
        val recyclerView = this
        // This activity owns the dialogs and the `LoadingDialog`, and it starts the settings
        // screen for a result.
        val activity = when (recyclerView.context) {
            is Fragment -> (recyclerView.context as Fragment).requireActivity()
            else -> (recyclerView.context as Activity)
        }

        // Each lazy dialog is created on first use and then shared by every row of this adapter.
        val shareDialog by lazy { ShareDialog(activity) }

        val remindDialog by lazy { DownloadRemindDialog(activity) }

        // The definition sheet labels each `ResourceData` row with its `display` value.
        val definitionDialog by lazy {
            SelectionSheet<ResourceData>(activity).apply {
                render { tv, f, p -> tv.text = f.display }
            }
        }

        // This flag is captured by the click lambdas, so it persists across clicks for this
        // adapter. Once the user picks cancel in the reminder, the reminder is not shown again and
        // later off-Wi-Fi downloads go straight to `downloadBlock(item, true)`.
        var isFirstRemind = true

        val menuDialog by lazy {
            SelectionSheet<String>(activity).apply {
                render { tv, f, p -> tv.run {
                    text = f
                    drawablePadding = dip(8)
                    // The icon is chosen by row position, so index 0 gets the download icon and
                    // any other row gets the share icon. Both are tinted with `bassText`.
                    setDrawable(when (p) {
                        0 -> drawableOf(R.drawable.ic_video_icon_download)?.apply {
                            setColorFilter(ContextCompat.getColor(context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
                        }
                        else -> drawableOf(R.drawable.ic_video_icon_share)?.apply {
                            setColorFilter(ContextCompat.getColor(context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
                        }
                    })
                } }
                // The order matters here: the child-click handler treats index 0 as download and
                // any other index as share.
                items(listOf(recyclerView.context.getString(R.string.download),
                        recyclerView.context.getString(R.string.share)))
            }
        }

        // `isToDownload` only changes which toast appears after a successful call. The calls below
        // pass true when the download is made off Wi-Fi.
        fun downloadBlock(it: ShortVideo, isToDownload: Boolean) {
            val temp = it.resources ?: mutableListOf()
            // With two or more resources, the user picks a definition from a list sorted by
            // `ResourceDisplayComparator`. With zero or one resource, `ofShortVideo(it)` is called
            // without a choice.
            if (temp.size > 1) {
                val sorted = if (temp.isNotEmpty()) {
                    temp.sortedWith(ResourceDisplayComparator)
                } else temp
                // The callback is set just before `showItems`, so it captures the current video
                // `it`. A `null` from `ofShortVideo` or a `download` result other than true shows
                // no toast.
                definitionDialog.onSelected { f, _ ->
                    ofShortVideo(it, f)?.let { pp ->
                        recyclerView.context.download(pp, isToDownload).takeIf { r ->
                            r == true
                        }?.also {
                            if (isToDownload) {
                                recyclerView.shortToastText(recyclerView.context.getString(R.string.pause_download_until_wifi_connect))
                            } else {
                                recyclerView.shortToastText(recyclerView.context.getString(R.string.added_download_tasks))
                            }
                        }
                    }
                }
                definitionDialog.showItems(sorted)
            } else {
                // If `ofShortVideo` returns `null` here, nothing happens and there is no feedback.
                ofShortVideo(it)?.let {pp ->
                    recyclerView.context.download(pp, isToDownload).takeIf { r ->
                        r == true
                    }?.also {
                        if (isToDownload) {
                            recyclerView.shortToastText(recyclerView.context.getString(R.string.pause_download_until_wifi_connect))
                        } else {
                            recyclerView.shortToastText(recyclerView.context.getString(R.string.added_download_tasks))
                        }
                    }
                }
            }
        }

        // Each card is a rounded white ConstraintLayout. The cover sits on top, with play count
        // and duration over its bottom edge, then the title, then a row holding the avatar,
        // nickname, time and more button.
        val adapter: RecyclerViewAdapter<ShortVideo> = recyclerView.adapter { _ ->

            constraintLayout {

                this.layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)

                lparams(matchParent, wrapContent) {
                    bottomPadding = dip(8)
                }

                background = gradientDrawable {
                    cornerRadius = dip(5).toFloat()
                    setColor(Color.WHITE)
                }

                // `translationZ` only exists from API 21, so older devices get a flat card.
                if (Build.VERSION.SDK_INT >= 21) {
                    translationZ = dip(5).toFloat()
                }

                // Both the placeholder and the Fresco hierarchy are set when the view is built.
                // Cover images fade in over 300 ms and are center-cropped.
                val coverPlaceholder = drawableOf(R.drawable.default_cover_h)
                val coverContext = AnkoInternals.getContext(this)
                ankoView({
                    SimpleDraweeView(coverContext).apply {
                        val builder = GenericDraweeHierarchyBuilder(coverContext.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (coverPlaceholder != null) {
                            builder.setPlaceholderImage(coverPlaceholder)
                        }
                        hierarchy = builder.build()
                    }
                }, theme = 0) {
                    id = R.id.coverId
                    cornerRadius = dip(5)

                }.lparams(matchParent, 0) {
                    startToStart = PARENT_ID
                    endToEnd = PARENT_ID
                    topToTop = PARENT_ID
                    // The width fills the parent and the height of 0 lets `dimensionRatio` decide
                    // it. For example, a 300 px wide card gets a 200 px tall cover.
                    dimensionRatio = "3:2"
                }

                // This gradient overlay runs from the top of the play-count text down to the
                // bottom of the cover, so the white text below has a shaded backdrop. It is added
                // before the text views so it draws under them. It may reference `totalNumId`
                // before that view exists because ConstraintLayout resolves IDs at layout time.
                view {
                    background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                            intArrayOf(0xAA232323.toInt(), 0x00000000))
                }.lparams(matchConstraint, matchConstraint) {
                    topToTop = R.id.totalNumId
                    bottomToBottom = R.id.coverId
                    startToStart = PARENT_ID
                    endToEnd = PARENT_ID
                }

                // The play-count label sits in the cover's bottom-left corner, with the browse
                // icon set as its drawable.
                textView {
                    id = R.id.totalNumId
                    setDrawable(drawableOf(R.drawable.ic_found_browse))
                    textColor = Color.WHITE
                    textSize = 11f
                    gravity = Gravity.CENTER
                    topPadding = dip(4)
                    drawablePadding = dip(2)
                }.lparams {
                    startToStart = PARENT_ID
                    bottomToBottom = R.id.coverId
                    leftMargin = dip(4)
                    bottomMargin = dip(2)
                }

                // The duration label sits in the cover's bottom-right corner.
                textView {
                    id = R.id.durationId
                    textColor = Color.WHITE
                    textSize = 11f
                    gravity = Gravity.CENTER
                }.lparams {
                    endToEnd = PARENT_ID
                    bottomToBottom = R.id.coverId
                    rightMargin = dip(4)
                    bottomMargin = dip(2)
                }

                // The title spans the full width under the cover and is cut to one line with an
                // ellipsis.
                textView {
                    id = R.id.titleId
                    textColorResource = R.color.bassText
                    textSize = 11f
                    lines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    horizontalPadding = dip(2)
                }.lparams(matchConstraint, wrapContent) {
                    endToEnd = PARENT_ID
                    startToStart = PARENT_ID
                    topToBottom = R.id.coverId
                    topMargin = dip(4)
                    horizontalMargin = dip(2)
                }

                val avatarContext = AnkoInternals.getContext(this)
                val avatarPlaceholder = avatarContext.drawableOf(R.drawable.ic_default_avatar)
                // The avatar hierarchy matches the cover's, except that a present placeholder is
                // centered inside rather than cropped. The image is clipped to a circle.
                ankoView({
                    SimpleDraweeView(avatarContext).apply {
                        val builder = GenericDraweeHierarchyBuilder(avatarContext.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (avatarPlaceholder != null) {
                            builder.setPlaceholderImage(avatarPlaceholder)
                            builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        }
                        hierarchy = builder.build()
                    }
                }, theme = 0) {
                    id = R.id.avatarId
                    roundAsCircle(true)
                }.lparams(dip(20), dip(20)) {
                    topToBottom = R.id.titleId
                    startToStart = R.id.titleId
                    topMargin = dip(8)
                }

                // Tapping this button opens `menuDialog` through the child-click handler below. It
                // is vertically centered on the avatar.
                imageView(R.drawable.ic_found_more) {
                    id = R.id.likeButtonId
                    val padding = dip(4)
                    setPadding(padding, padding, padding, padding)
                }.lparams {
                    endToEnd = PARENT_ID
                    topToTop = R.id.avatarId
                    bottomToBottom = R.id.avatarId
                    rightMargin = dip(2)
                }

                // The time label is pinned to the left of the more button and sizes to its text.
                textView {
                    id = R.id.timeId
                    textColorResource = R.color.blackSubtitle
                    textSize = 11f
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams {
                    topToTop = R.id.avatarId
                    bottomToBottom = R.id.avatarId
                    endToStart = R.id.likeButtonId
                    leftMargin = dip(4)
                }

                // The nickname takes whatever width is left between the avatar and the time label,
                // and ellipsizes when it is too long.
                textView {
                    id = R.id.nicknameId
                    textColorResource = R.color.blackSubtitle
                    textSize = 11f
                    lines = 1
                    rightPadding = dip(8)
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(matchConstraint, wrapContent) {
                    topToTop = R.id.avatarId
                    bottomToBottom = R.id.avatarId
                    startToEnd = R.id.avatarId
                    endToStart = R.id.timeId
                    leftMargin = dip(4)
                }
            }
        }

        // Missing creator data or a missing creation date is shown as "--".
        adapter.onBind { item, _, _ ->

            findViewById<SimpleDraweeView>(R.id.coverId)
                    .setImageURI(item.cover?.withSSuffix())

            findViewById<SimpleDraweeView>(R.id.avatarId)
                    .loadAvatar(item.creator?.avatar)

            findViewById<TextView>(R.id.totalNumId)
                    .text = item.playCount.toString()

            // The duration goes through `toTime`, which drops a zero hour. For example, 125
            // becomes "02:05" and 3725 becomes "01:02:05".
            findViewById<TextView>(R.id.durationId)
                    .text = item.duration.toLong().toTime()

            findViewById<TextView>(R.id.titleId)
                    .text = item.title

            findViewById<TextView>(R.id.nicknameId)
                    .text = item.creator?.nickname ?: "--"

            findViewById<TextView>(R.id.timeId)
                    .text = item.createdAt?.forBefore() ?: "--"

        }

        // A tap anywhere else on the card opens the video detail by `item.id`.
        adapter.onItemClick { _, _, item ->
            recyclerView.context.shortVideoDetail(item.id)
        }

        // Only these three view IDs get child-click handling. The avatar and nickname share one
        // branch.
        adapter.onChildClick(intArrayOf(R.id.avatarId, R.id.nicknameId, R.id.likeButtonId)) { v, _, item ->
            when (v.id) {
                R.id.avatarId, R.id.nicknameId -> {
                    // A new `LoadingDialog` is created on each tap and passed to `userDetail`.
                    recyclerView.context.userDetail(item.creator?.id,
                            loadding = LoadingDialog(activity))
                }
                R.id.likeButtonId -> {
                    // The listener is replaced on every tap, so the shared sheet always acts on
                    // the item whose button was tapped last.
                    menuDialog.onSelected { _, i ->
                        if (i != 0) {
                            shareDialog.share(1, item.id?:"")
                        } else {
                            // On Wi-Fi the download starts at once. Off Wi-Fi, the
                            // `onlyWifiDownload` setting decides whether to start, to defer, or to
                            // remind first.
                            if (recyclerView.context.networkType == NetworkType.WIFI) {
                                downloadBlock(item, false)
                            } else {
                                if (AppSettings.onlyWifiDownload) {
                                    if (isFirstRemind) {
                                        // The listener is reassigned each time so it refers to the
                                        // current item.
                                        remindDialog.clickListener = { vv ->
                                            if (vv.id == R.id.cancelId) {
                                                // Cancel downloads with `isToDownload` set to true
                                                // and turns off further reminders.
                                                downloadBlock(item, true)
                                                isFirstRemind = false
                                                remindDialog.dismiss()
                                            } else if (vv.id == R.id.okId) {
                                                // OK opens the settings screen with a `type` extra
                                                // of 1. The download only starts if that screen
                                                // returns result code 666. If the activity is not an
                                                // `AnkoActivity`, nothing is started, but the dialog
                                                // is still dismissed.
                                                val intent = Intent(activity, SettingActivity::class.java)
                                                intent.putExtra("type", 1)
                                                (activity as? AnkoActivity)?.startForResult(intent) { re, _ ->
                                                    if (re == 666) {
                                                        downloadBlock(item, false)
                                                    }
                                                }
                                                remindDialog.dismiss()
                                            }
                                        }
                                        remindDialog.show()
                                    } else {
                                        // After the first cancel, off-Wi-Fi downloads skip the
                                        // dialog and go straight through with `isToDownload` set
                                        // to true.
                                        downloadBlock(item, true)
                                    }
                                } else {
                                    // When the Wi-Fi-only setting is off, a mobile-network
                                    // download behaves like a Wi-Fi one.
                                    downloadBlock(item, false)
                                }
                            }
                        }
                    }
                    // The sheet is shown after its listener is set, so any selection uses this
                    // item.
                    menuDialog.show()
                }
            }

        }
        return adapter
    }

/**
 * [padding].[length] 调整结果的长度
 */
private fun Any.padLeft(length: Int, padding: Char, offset: Int = 0): String {
    // The pad string holds `length - s.length` copies of `padding`, or nothing when `s` is already
    // that long. Longer input is never truncated. For example, "5" with length 2 gets one '0', and
    // "123" gets none.
    val s = this.toString()
    val p = StringBuilder().apply {
        (s.length until length).forEach { _ ->
            append(padding)
        }
    }.toString()
    // The pad is inserted into `s` at `offset` by `insertAt`, which defaults to 0.
    return s.insertAt(p, offset)
}

/**
 * 格式化视频，音频时长
 * [isFormat] 为 true 时小时为 00 则省略小时
 */
fun Long?.toTime(isFormat: Boolean = true): String {
    // A `null` receiver returns "00:00:00" whatever `isFormat` is.
    var result = "00:00:00"
    val value = this ?: return result
    // Whole days are folded back into the hours, so hours can go past 24. For example, 90000 s
    // gives day = 1 and hours = 1 + 24 = 25, which prints "25:00:00".
    val day = value / 60 / 60 / 24
    val hours = (value / 60 / 60 % 24 + day * 24).padLeft(2, '0')
    val minutes = (value / 60 % 60).padLeft(2, '0')
    val seconds = (value % 60).padLeft(2, '0')
    // When `isFormat` is true and hours are "00", the result shortens to "mm:ss".
    result = (if (isFormat && hours == "00") "" else "$hours:") + "$minutes:$seconds"
    return result
}
