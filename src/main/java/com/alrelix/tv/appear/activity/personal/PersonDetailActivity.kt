/*
 * Shows another user's profile header, their short videos in the main list and their trends in a
 * lower list, each paged 10 at a time. The User comes from the "user" intent extra, and each
 * request uses its id, or an empty string when there is none. load runs the video task over
 * videoPage and a separate trend task over trendPage. A refresh resets both pages first. Load-more
 * ends only when neither page has a next page. center builds the header below topId and returns
 * its last view's id; bottom returns the trend list's id.
 */
package com.alrelix.tv.appear.activity.personal

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiService
import api.ShortVideoApi
import com.alrelix.http.createService
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task as taskOf
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.appear.activity.socialActivity
import com.alrelix.tv.appear.adapter.productionAdapter
import com.alrelix.tv.appear.adapter.trendAdapter
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.entity.Trend
import com.alrelix.tv.model.entity.User
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.roundAsCircle
import com.alrelix.view.visible
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/** A user's page (extra "user": User): avatar, signature, fans count, the short videos they made and their trends. */
class PersonDetailActivity : CommonRefreshListActivity() {
    override val pageName = "personDetail"

    /**
     * getParcelableExtra returns null when the extra is missing; each use here checks for null.
     */
    private val user by lazy { intent.getParcelableExtra<User>("user") }
    private val shortVideoService by lazy { createService(ShortVideoApi::class) }
    private val videoPage by lazy {
        // Pages of 10: the block gets the page index it and asks userShortVideo for 10 videos from
        // that page.
        Page<Conclusion<PageContent<ShortVideo>>>(10) { shortVideoService.userShortVideo(user?.id ?: "", 10, it) }
    }
    private val task by lazy { PersonDetailShortVideoTask(this)() }
    private lateinit var videoAdapter: RecyclerViewAdapter<ShortVideo>
    private val userService by lazy { createService(ApiService::class) }
    // The user's trends, paged as TrendActivity pages its own.
    private val trendPage by lazy {
        Page<Tribute<List<Trend>>>(10) { userService.dynamic(user?.id ?: "", page = it) }.apply {
            // There is a next page only while the trend adapter has rows and (page + 1) * limit
            // does not exceed them. With page 0, limit 10 and 10 rows, 10 > 10 is false, so there
            // is more. With page 1 and 15 rows, 20 > 15, so there is none. trendList is lateinit,
            // so this works only after bottom() has run.
            hasNextBlock { !(trendList.items.isEmpty() || (this.page + 1) * limit > trendList.items.size) }
        }
    }
    private lateinit var trendList: RecyclerViewAdapter<Trend>

    fun getPage() = videoPage

    override fun _ConstraintLayout.center(topId: Int): Int {
        simpleDraweeView(R.drawable.ic_default_avatar) {
            id = R.id.avatarId
            roundAsCircle(true)
            loadAvatar(user?.avatar)
        }.lparams(dip(55), dip(55)) {
            topToBottom = topId
            startToStart = PARENT_ID
            leftMargin = dip(13)
            topMargin = dip(15)
        }
        textView {
            id = R.id.signatureId
            textSize = 13f
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.blackSubtitle
            text = user?.signature
        }.lparams(matchConstraint, wrapContent) {
            startToEnd = R.id.avatarId
            endToEnd = PARENT_ID
            topToTop = R.id.avatarId
            leftMargin = dip(9)
            rightMargin = dip(13)
        }
        textView {
            id = R.id.attentionNumId
            textSize = 13f
            textColorResource = R.color.bassText
            // A null followedCount is shown as 0.
            text = getString(R.string.fans_with, "${user?.followedCount ?: 0}")
            // Opens the fans list, titled with fans_with and an empty count; nothing happens
            // without a user id.
            setOnClickListener { user?.id?.let { socialActivity(it, getString(R.string.fans_with, ""), true) } }
        }.lparams(wrapContent, wrapContent) {
            startToStart = R.id.signatureId
            bottomToBottom = R.id.avatarId
        }
        view {
            id = R.id.lineId
            setBackgroundColor(0xFFF1F1F1.toInt())
        }.lparams(matchConstraint, dip(1)) {
            topToBottom = R.id.avatarId
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            topMargin = dip(15)
        }
        // Returns the divider's id as the lower edge of this header block.
        return R.id.lineId
    }

    // The trends list under the short videos (trendAdapter hides its delete control on this page), shown while it has rows.
    override fun _ConstraintLayout.bottom(): Int {
        recyclerView {
            id = R.id.listId
            // The list starts hidden; onDataChange shows it only while it has rows.
            visibility = View.GONE
            layoutManager = LinearLayoutManager(context)
            trendList = trendAdapter.onDataChange { visible(it.isNotEmpty()) }
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            bottomToBottom = PARENT_ID
            matchConstraintDefaultHeight = MATCH_CONSTRAINT_PERCENT
            // Height is 40% of the parent.
            matchConstraintPercentHeight = 0.4f
        }
        return R.id.listId
    }

    override fun _RecyclerView.ui() {
        // productionAdapter becomes both videoAdapter and this RecyclerView's adapter.
        videoAdapter = productionAdapter.also { adapter = it }
        videoAdapter.onItemClick { _, _, video -> shortVideoDetail(video) }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener { load(true) }
        refreshLayout.setOnLoadMoreListener { load(false) }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.setTitle(user?.nickname)
        load(true)
    }

    private fun load(refresh: Boolean) {
        // The reset comes before the task runs, so a refresh asks for the first page.
        if (refresh) videoPage.reset()
        task.done { answer ->
            val videos = answer?.data?.items.orEmpty()
            if (refresh) videoAdapter.setItems(videos) else videoAdapter.addItems(videos)
            refreshLayout.finishRefresh()
            // No more data is shown only when both pages lack a next page, as read at the time the
            // videos arrive.
            refreshLayout.finishLoadMore(0, true, !videoPage.hasNext && !trendPage.hasNext)
        }
        task.execute()
        if (refresh) trendPage.reset()
        // A refresh always loads trends; load-more loads them only while trendPage has a next
        // page. Each call builds its own task.
        if (refresh || trendPage.hasNext) taskOf { trendPage.next() }.done { answer ->
            val trends = answer?.value.orEmpty()
            if (refresh) trendList.setItems(trends) else trendList.addItems(trends)
        }.execute()
    }
}
