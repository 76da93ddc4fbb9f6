package com.alrelix.tv.appear.activity.personal

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import api.ShortVideoApi
import com.alrelix.http.createService
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.appear.activity.socialActivity
import com.alrelix.tv.appear.adapter.productionAdapter
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.entity.User
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.roundAsCircle
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/** A user's page (extra "user": User): avatar, signature, fans count and the short videos they made. */
class PersonDetailActivity : CommonRefreshListActivity() {
    override val pageName = "personDetail"

    private val user by lazy { intent.getParcelableExtra<User>("user") }
    private val shortVideoService by lazy { createService(ShortVideoApi::class) }
    private val videoPage by lazy {
        Page<Conclusion<PageContent<ShortVideo>>>(10) { shortVideoService.userShortVideo(user?.id ?: "", 10, it) }
    }
    private val task by lazy { PersonDetailShortVideoTask(this)() }
    private lateinit var videoAdapter: RecyclerViewAdapter<ShortVideo>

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
            text = getString(R.string.fans_with, "${user?.followedCount ?: 0}")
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
        return R.id.lineId
    }

    override fun _RecyclerView.ui() {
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
        if (refresh) videoPage.reset()
        task.done { answer ->
            val videos = answer?.data?.items.orEmpty()
            if (refresh) videoAdapter.setItems(videos) else videoAdapter.addItems(videos)
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore(0, true, !videoPage.hasNext)
        }
        task.execute()
    }
}
