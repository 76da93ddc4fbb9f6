package com.alrelix.tv.appear.fragment.program

import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.alrelix.http.createService
import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import api.ServiceApi
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.appear.activity.web
import com.alrelix.tv.appear.adapter.commentAdapter
import com.alrelix.tv.appear.view.BannerAdView
import com.alrelix.tv.appear.view.ad.Advertisement
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Advertising
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.tv.model.entity.commentList
import com.alrelix.tv.model.hasMore
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.view.visible
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.launchOnMain

private typealias onApplyTribute  = suspend Box.(Conclusion<IntergralResult>) -> Unit

class DetailCommentFragment : Fragment() {

    private var bannerAdView: BannerAdView? = null

    /**
     * A toast appears only on success with points above zero. Null points count as zero, and
     * fractions are dropped, so 2.7 shows as 2.
     */
    private val addApplyComment : onApplyTribute = {
        val pt = (it.data.points ?: 0f).toInt()

        val broad = it.success && pt > 0
        if (broad) {
            // The block is a suspend lambda, so the toast goes through launchOnMain to reach the UI.
            launchOnMain {
                // 显示获取赞赏的积分
                val msg = context?.getString(R.string.sorce_added, pt) ?: ""
                shortToastText(msg)
            }
        }
    }


    private inner class BannerAdListenerFactory : () -> BannerAdListener{
        override fun invoke(): BannerAdListener {
            return BannerAdListener()
        }
    }

    private object CommentAdapterSupplier : () -> RecyclerViewAdapter<Comment> {
        override fun invoke(): RecyclerViewAdapter<Comment> = commentAdapter
    }

    private object ActionServiceSupplier : () -> ServiceApi {
        override fun invoke(): ServiceApi =
            createService(ServiceApi::class)
    }

    private val actionService by lazy(ActionServiceSupplier)
    private val _commentAdapter by lazy(CommentAdapterSupplier)
    /**
     * BannerAdListener is an inner class, so the factory must be an inner class to supply the
     * fragment instance.
     */
    private val bannerAdDataObserver by lazy(BannerAdListenerFactory())

    private fun likeComment(checkBox: CheckBox, comment: Comment) {
        val isPraise = checkBox.isChecked
        val behavior = if (isPraise) ServiceApi.Preference.ToLike else ServiceApi.Preference.ToUnlike
        comment.preference = behavior.value

        // The count and preference change locally before the request runs, so the box shows the
        // new total at once, e.g. 12 becomes 13 when checked.
        val likeCount =
            if (isPraise) comment.likeCount + 1 else comment.likeCount - 1
        comment.likeCount = likeCount
        checkBox.text = formatCompactCount(likeCount)
        launchCoroutine {
            actionService.postPreference(context, type = 1, targetId = comment.id, pression = behavior)
        }
    }

    private fun onCommentsLoaded(tribute: Tribute<List<Comment>>?) {
        if (null != tribute && tribute.success) {

            val value = tribute.data.value
            // Null data is handled as an empty list, which still finishes loading.
            val curr = value ?: mutableListOf<Comment>()

            recyclerView.adapter = _commentAdapter

            val n = mutableListOf<Comment>()
            n.addAll(curr.commentList())

            _commentAdapter.setItems(n)
            // This is true when the list reports no more pages.
            loadMoreHelper.finishLoad(!n.hasMore())
        } else {
            // A null tribute or a failed one clears the content. A toast appears only when a
            // message exists.
            tribute?.message?.let { shortToastText(it) }
            loadMoreHelper.failLoad(keepContent = false)
        }
    }

    inner class BannerAdListener : Advertisement.AdCallback {
        override fun onAds(data: List<Advertising>) {
            // When no ad is picked, the banner is left unchanged.
            Advertisement.selectAd(data)?.run {
                bannerAdView?.cover?.setImageURI(adMaterial?.path)
                bannerAdView?.let { visible(it, true) }

                bannerAdView?.setOnClickListener{
                    adMaterial?.link?.let {
                        requireActivity().web(it)
                    }
                }

            }
        }

        override fun getType(): Int = 1

        fun isEnabled(): Boolean = true
    }

}
