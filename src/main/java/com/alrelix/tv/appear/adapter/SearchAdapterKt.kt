/*
 * Builds the adapter for a mixed search-result list of programmes, short videos and users, and
 * adds a helper that colours a keyword inside a string. Each read of `searchAdapter` creates a new
 * adapter with its own lazily built dialogs, download callback and one-time reminder flag, so
 * callers should read it once per list. Rows are inflated by data type and bound by item class.
 * Taps on short-video buttons are handled here, and taps on other rows' buttons go to
 * `SearchItemClickListener`. Whole-row taps report the play event and then open the detail screen.
 */
package com.alrelix.tv.appear.adapter

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import api.ServiceApi
import com.alrelix.http.createService
import com.alrelix.report.Reporter
import com.alrelix.report.model.TargetType
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.appear.view.dialog.DownloadRemindDialog
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.ResourceData
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.entity.User
import com.alrelix.tv.service.download
import com.alrelix.tv.service.ofShortVideo
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

val RecyclerView.searchAdapter: RecyclerViewAdapter<MultipleBean>
    get() {

        val service = createService(ServiceApi::class)
        val activity = if (context is androidx.fragment.app.Fragment) {
            (context as androidx.fragment.app.Fragment).requireActivity()
        } else {
            // The view's context must be an Activity here; any other Context makes this cast throw
            // ClassCastException.
            context as Activity
        }

        // The lazy delegates build each dialog only on first use, and every row of this adapter
        // then shares that one instance.
        val shareDialog by lazy { ShareDialog(activity) }

        val definitionDialog: SelectionSheet<ResourceData> by lazy {
            // Each choice is labelled with its resource's `definition` as text.
            SelectionSheet<ResourceData>(activity).apply { render { tv, it, _ -> tv.text = it.definition.toString() } }
        }

        val menuDialog: SelectionSheet<String> by lazy {
            SelectionSheet<String>(activity)
                .apply { render { tv, it, _ -> tv.text = it } }
                .apply {
                    // The order of these entries is significant: the `moreId` handler treats index
                    // 0 as download and any other index as share.
                    items(
                        listOf(
                            this@searchAdapter.context.getString(R.string.download, *emptyArray<Any>()),
                            this@searchAdapter.context.getString(R.string.share, *emptyArray<Any>()),
                        )
                    )
                }
        }

        val remindDialog by lazy { DownloadRemindDialog(activity) }
        // The click lambda captures this flag, so the reminder dialog appears only on the first
        // download-button tap for this adapter instance.
        var needRemind = true
        // Shows a definition picker for the video's resources and queues the chosen one for
        // download. `isToDownload` only selects which toast text is shown afterwards.
        val downloadBlock: (ShortVideo, Boolean) -> Unit = { item, isToDownload ->

            val resourceSize = (item.resources ?: mutableListOf()).run {
                if (isNotEmpty()) {
                    // Sorts resources in ascending order of `definition` with `compareValues`,
                    // which places a null value before any non-null one. A null `resources` list
                    // shows an empty picker.
                    sortedWith(Comparator { first, second -> compareValues(first.definition, second.definition) })
                } else this
            }

            definitionDialog.onSelected { definition, index ->
                ofShortVideo(item, definition)?.run {
                    // `index` is the position within the sorted list, not within `item.resources`.
                    Reporter.instance.search.download(TargetType.ShortVideo, item.id, index)
                    // `download` returns a nullable result, so a null or false result shows no
                    // toast. A null from `ofShortVideo` skips both the report and the download.
                    if (context.download(this, isToDownload) == true) {
                        val content = if (isToDownload) {
                            context.getString(R.string.pause_downlad_and_start_when_wifi)
                        } else {
                            context.getString(R.string.added_download_tasks)
                        }
                        this@searchAdapter.shortToastText(content)
                    }
                }
            }
            definitionDialog.showItems(resourceSize)
        }

        // Programme downloads and user rows' clicks (open, follow) go through the search item click listener.
        val itemClickListener = SearchItemClickListener(this, service, activity, lazy { menuDialog }, downloadBlock,
            kotlin.jvm.internal.Ref.BooleanRef(), lazy { remindDialog }, lazy { shareDialog })

        // view types: 1 program, 2 short video, 4 user
        val adapter: RecyclerViewAdapter<MultipleBean> = adapter { type ->
            when (type) {
                // View types are fixed: 1 is a programme, 2 is a short video and 4 is a user. Any
                // other type gets a bare placeholder `view()`.
                1 -> {
                    SearchProgramItem(context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(
                            matchParent,
                            wrapContent
                        )
                    }
                }
                2 -> {
                    ShortItemView(context).apply {
                        // `dip(14)` converts 14 dp to pixels for the top and bottom padding.
                        verticalPadding = context.dip(14)
                        layoutParams = ConstraintLayout.LayoutParams(
                            matchParent,
                            wrapContent
                        )
                    }
                }
                4 -> {
                    // User rows have a fixed height of 76 dp, while the other row types wrap their
                    // content.
                    SearchUserItem(context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(
                            matchParent,
                            context.dip(76)
                        )
                    }
                }
                else -> view()
            }
        }
        // Items that are not a Program, ShortVideo or User match no branch and are left unbound.
        adapter.onBind { item, position, type ->
            val data = item
            when (data) {
                is Program -> SearchItemBinder(this, data, type, position)
                is ShortVideo -> SearchItemBinder(this, data, type, position)
                is User -> SearchItemBinder(this, data, type, position)
            }
        }
        // For a ShortVideo, only `moreId` and `downloadId` are handled, and other listed ids do
        // nothing. Every tap on a non-short-video row is forwarded to `itemClickListener`.
        adapter.onChildClick(
            intArrayOf(
                R.id.moreId,
                R.id.playNowId,
                R.id.downloadId,
                R.id.avatarId,
                R.id.checkId,
                R.id.nicknameId,
                R.id.likeButtonId
            )
        ) { view, index, item ->
            if (item is ShortVideo) {
                when (view.id) {
                    R.id.moreId -> {
                        menuDialog.onSelected { _, which ->
                            if (which == 0) downloadBlock(item, false) else shareDialog.share(1, item.id ?: "")
                        }
                        menuDialog.show()
                    }
                    R.id.downloadId -> {
                        // The flag is cleared before the dialog is shown, and the download picker
                        // still opens on the same tap.
                        if (needRemind) {
                            needRemind = false
                            remindDialog.show()
                        }
                        downloadBlock(item, false)
                    }
                }
            } else itemClickListener(view, index, item)
        }
        // User items match no branch, so a tap on a whole user row does nothing here.
        adapter.onItemClick { _, pos, t ->
            when (t) {
                is Program -> {
                    Reporter.instance.search.play(TargetType.Program, t.id, pos)
                    context.programDetail(t.id, origin = "search")
                }
                is ShortVideo -> {
                    Reporter.instance.search.play(TargetType.ShortVideo, t.id, pos)
                    context.shortVideoDetail(t.id)
                }
            }
        }
        // The item's `dataType` chooses both the view type and the factory branch above.
        adapter.itemType { _, it -> it.dataType }
        return adapter
    }

/**
 * Colours only the first case-sensitive match of `keyword`. For example, "hello world" with
 * keyword "world" gets a span from 6 to 11.
 */
fun String.highLight(keyword: String, color: Int): SpannableString {
    val startIndex = indexOf(keyword)
    val span = SpannableString(this)
    if (startIndex != -1) {
        // An empty keyword makes `indexOf` return 0, and this check stops a zero-length span from
        // being set.
        if (keyword.isNotEmpty()) {
            val colorSpan = ForegroundColorSpan(color)
            span.setSpan(
                colorSpan,
                startIndex,
                startIndex + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }
    }
    // When there is no match, the text is returned without any span.
    return span
}
