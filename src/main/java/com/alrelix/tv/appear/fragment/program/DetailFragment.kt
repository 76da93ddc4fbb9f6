/*
 * Builds and drives the detail panel of a program page: title, uploader, summary,
 * like/dislike/download/collect/share actions, a horizontal episode strip and a "guess you like"
 * recommendation list. The Anko `ui()` builds the view tree and stores the two adapters and the
 * episode list in fields, then `uiCreated` wires recommendation clicks and renders the `program`
 * taken from the arguments in `onCreate`. `renderProgram` is the one place that pushes a `Program`
 * into the views and starts the recommendation request, and `changeProgram` calls it when the host
 * or a recommendation switches programs. The shared `program` and `episode` fields are mutated by
 * like/dislike, episode clicks and download progress in `updateProgram`, and the episode adapter
 * is redrawn after each change.
 */
package com.alrelix.tv.appear.fragment.program

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util.Log2
import com.alrelix.rely.Attribute
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import api.ServiceApi
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.tv.appear.activity.downloadMoreResource
import com.alrelix.tv.appear.activity.movieDetail
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.appear.adapter.episodeAdapter
import com.alrelix.tv.appear.adapter.recommendAdapter
import com.alrelix.tv.appear.view.SlidingRecyclerView
import com.alrelix.tv.appear.view.ad.Advertisement
import com.alrelix.tv.appear.view.dialog.CollectionDialog
import com.alrelix.tv.appear.view.dialog.SelectionDialog
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.entity.Advertising
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import app.home.formatCount
import app.ui.text.medium
import com.alrelix.view.IdView

import com.alrelix.view.anko.AnkoActivity
import org.jetbrains.anko.constraint.layout.constraintLayout
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import app.res.ids.drawable.stateListDrawable
import com.alrelix.view.drawableOf
import com.alrelix.view.itemSpacing
import com.alrelix.view.setDrawable
import com.alrelix.view.drawablePadding
import com.alrelix.view.visible
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import java.util.ArrayList
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.mainDispatcher

class DetailFragment : BaseProgramFragment() {

  /**
   * Per-resource download marker kept outside the model, defaulting to 0; `updateProgram` writes 1
   * (in progress) or 2 (finished) and the episode `onBind` maps 0, 1 and 2 to no icon, the
   * download icon and the downloaded icon.
   */
  private var Resource.downloadState: Int by Attribute(0)

  private val programService: ProgramApi by lazy { createService(ProgramApi::class) }
  internal val actionService: ServiceApi by lazy { createService(ServiceApi::class) }
  private val collectionDialog: CollectionDialog by lazy { CollectionDialog(requireActivity()) }
  private val shareDialog: ShareDialog by lazy { ShareDialog(requireActivity()) }
  /**
   * The dialog is built on first use by the provider, which receives this fragment.
   */
  private val selectionDialog: SelectionDialog by lazy(SelectionDialogProvider(this))

  /**
   * Created lazily so the same callback instance is passed to both `Advertisement.register` and
   * `unregister`.
   */
  private val nativeAdDataObserver by lazy {
    object : Advertisement.AdCallback {
      override fun onAds(data: List<Advertising>) {
        val advertising = Advertisement.selectAd(data)
        if (advertising != null) {
          // Insert the ad at a random position among the recommendations
          recommendAdapter.add((0 until recommendAdapter.items.size).random(), advertising)
        }
      }

      fun isNative(): Boolean = true

      override fun getType(): Int = 3
    }
  }

  private val likeCheck: CheckBox by IdView(R.id.likeCheckId, this)
  private val unLikeCheck: CheckBox by IdView(R.id.unLikeCheckId, this)
  private val collectButton: TextView by IdView(R.id.collectionId, this)
  private val selectionMore: View? by IdView(R.id.selectionMoreId, this)
  private val creator: TextView? by IdView(R.id.creatorId, this)

  internal lateinit var episodeAdapter: RecyclerViewAdapter<Resource>
  internal lateinit var recommendAdapter: RecyclerViewAdapter<MultipleBean>
  internal lateinit var episodeList: RecyclerView
  internal var videoChangeListener: ProgramDetailActivity.VideoChangeListener? = null

  internal var program: Program? = null
  internal var episode = 1

  internal fun addBannerAd() {
  }

  /**
   * Registers for native ads only once recommendations exist, because the callback inserts into
   * that list.
   */
  internal fun addRecommendAd() {
    if (recommendAdapter.items.isEmpty()) {
      return
    }
    Advertisement.register(nativeAdDataObserver)
  }

  private var isFirst = true

  /**
   * Toggles dislike on the shared `program`, keeping the two counters and `preference` consistent.
   * Example: likeCount 10, unlikeCount 3, preference 1, then checking dislike gives likeCount 9,
   * unlikeCount 4 and preference 2, with like unchecked. Unchecking decrements unlikeCount but
   * clamps it at 0.
   */
  private fun dislike() {
    requireActivity().needLogin {
      program?.let { i ->
        if (unLikeCheck.isChecked) {
          likeCheck.isChecked = false
          i.unlikeCount++
          if (i.preference == 1) {
            i.likeCount--
          }
          // The server update is started before `preference` is overwritten with the new value.
          applyPreference(false, true)
          i.preference = 2
        } else {
          i.unlikeCount = Math.max(0, i.unlikeCount - 1)
          applyPreference(false, false)
          i.preference = 0
        }
        likeCheck.text = formatCount(i.likeCount)
        unLikeCheck.text = formatCount(i.unlikeCount)
      }
    }
    // When the user is not logged in, the checkbox has already toggled on click, so it is reset to
    // keep the view from showing a dislike that was never recorded.
    if (!isLoggedIn()) {
      unLikeCheck.isChecked = false
    }
  }

  /**
   * Mirror of `dislike` for the like box: checking it adds one like, clears dislike and takes one
   * from unlikeCount only if the old preference was 2; unchecking clamps likeCount at 0 and resets
   * preference to 0.
   */
  private fun like() {
    requireActivity().needLogin {
      program?.let { i ->
        if (likeCheck.isChecked) {
          i.likeCount++
          unLikeCheck.isChecked = false
          if (i.preference == 2) {
            i.unlikeCount--
          }
          applyPreference(true, true)
          i.preference = 1
        } else {
          i.likeCount = Math.max(0, i.likeCount - 1)
          applyPreference(true, false)
          i.preference = 0
        }
        likeCheck.text = formatCount(i.likeCount)
        unLikeCheck.text = formatCount(i.unlikeCount)
      }
    }
    if (!isLoggedIn()) {
      likeCheck.isChecked = false
    }
  }

  /**
   * Requests recommendations for the current program; a null or empty id skips the call. The
   * result goes to `RecommendDataHandler`, which holds this fragment.
   */
  private fun loadRecommend() {
    val programId = program?.id
    if (programId.isNullOrEmpty()) return
    chain {
      programService.recommend(programId)
    }.end(RecommendDataHandler(this)).call()
  }

  /**
   * `isPraise` picks like (true) or dislike (false) and `select` says whether it is being set or
   * cleared; the update runs in a coroutine through `PreferenceUpdater` and needs a non-null
   * program id.
   */
  private fun applyPreference(
    isPraise: Boolean,
    select: Boolean
  ) {
    program?.let { i ->
      i.id?.let { id ->
        launchCoroutine {
          PreferenceUpdater(id, this@DetailFragment, isPraise, select).update()
        }
      }
    }
  }

  /**
   * Pushes every field of `program` into the views and also stores it as the current program, so
   * later like, share and download actions act on it. The views must already exist, since the
   * title and about views are looked up and cast without a null check.
   */
  private fun renderProgram(program: Program) {
    this.program = program
    Log2.debug("render program", "PROGRAM_DETAIL")
    val uploader = program.creator?.nickname
    creator?.text =
      context?.getString(R.string.uploader_with, uploader ?: "") ?: ""
    creator?.visible(!uploader.isNullOrEmpty())
    (view?.findViewById<View>(R.id.titleId) as TextView).text = program.title
    // Classifications are concatenated with a "· " prefix each, so ["Drama", "Comedy"] becomes "·
    // Drama· Comedy".
    var classes = ""
    program.classifications?.forEach { classification ->
      classes += "· $classification"
    }
    // The latest episode is read from the last resource and falls back to 0 when there are none.
    val latestEpisode = program.resources?.lastOrNull()?.episode ?: 0

    (view?.findViewById<View>(R.id.aboutId) as TextView).text =
      StringBuilder().also {
        // The episode text is added only when `episodesCount` is at least 1. Example: a last
        // resource of episode 12 and episodesCount 24 fill the format with 12 and 24, followed by
        // a space and the classifications.
        it.append(
          if (program.episodesCount < 1)
            ""
          else
            context?.getString(
              R.string.update_to_episode_or_episode_count,
              latestEpisode, program.episodesCount
            ) ?: ""
        )
        it.append(" ").append(classes)
      }.toString()

    selectionMore?.visible(!program.resources.isNullOrEmpty())
    likeCheck.run {
      text = formatCount(program.likeCount)
    }
    unLikeCheck.run {
      text = formatCount(program.unlikeCount)
    }
    // The collect icon follows `isSelected` through the `state_selected` entry of its state list
    // drawable.
    collectButton.isSelected = program.isFollow
    // Preference 0 is neutral, 1 liked and 2 disliked; any other value leaves both boxes as they
    // were.
    when (program.preference) {
      0 -> {
        likeCheck.isChecked = false
        unLikeCheck.isChecked = false
      }
      1 -> {
        likeCheck.isChecked = true
        unLikeCheck.isChecked = false
      }
      2 -> {
        likeCheck.isChecked = false
        unLikeCheck.isChecked = true
      }
    }
    episodeAdapter.setItems((program.resources ?: ArrayList()))
    // `indexOfFirst` returns -1 when no resource matches the current episode, and a null list also
    // gives -1; `max(…, 0)` turns both into a scroll to the first item.
    episodeList.scrollToPosition(
      Math.max(
        (program.resources?.indexOfFirst { r -> r.episode == this.episode }
          ?: -1),
        0
      )
    )
    loadRecommend()
    addBannerAd()
  }

  // True while the touch is on the episode strip, so the host pager leaves the swipe to the strip.
  fun handleTouchEvent(ev: MotionEvent): Boolean =
    Rect().also { episodeList.getGlobalVisibleRect(it) }.contains(ev.rawX.toInt(), ev.rawY.toInt())

  fun setVideoChangeListener(listener: ProgramDetailActivity.VideoChangeListener) {
    videoChangeListener = listener
  }

  /**
   * Single click dispatcher for every view passed to `registerClick` in `ui()`.
   */
  override fun onClickView(v: View) {
    when (v.id) {
      R.id.collectionId -> requireActivity().needLogin {
        program?.let {
          collectionDialog.show(it.id ?: "")
        }
      }
      // Switches the host activity's pager to page 1.
      R.id.commentTextId -> requireActivity().findViewById<ViewPager2>(R.id.viewPagerId)
        .setCurrentItem(1)
      R.id.detailId -> program?.let {
        context!!.movieDetail(it)
      }
      R.id.downloadId -> {
        // The download flow runs in a coroutine on the main dispatcher and needs the host to be an
        // `AnkoActivity`.
        launchCoroutine(mainDispatcher()) {
          program?.let {
            (requireActivity() as AnkoActivity).downloadMoreResource(it)
          }
        }
      }
      R.id.likeCheckId -> like()
      R.id.selectionMoreId -> {
        // Opens the full episode picker with the current episode so it can be marked.
        selectionDialog.show(episodeAdapter.items, episode)
      }
      R.id.shareId -> program?.let {
        shareDialog.share(0, it.id ?: "")
      }
      R.id.unLikeCheckId -> dislike()
    }
  }

  /**
   * The root is a NestedScrollView around one ConstraintLayout, so the header, actions, episode
   * strip and recommendations scroll as a single page.
   */
  override fun AnkoContext<Context>.ui(): View = nestedScrollView {
    id = R.id.listId
    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
    constraintLayout {
      isNestedScrollingEnabled = true
      textView {
        id = R.id.titleId
        textColorResource = R.color.bassText
        textSize = 17f
        maxLines = 1
        medium()
        ellipsize = TextUtils.TruncateAt.END
      }.lparams(matchConstraint, wrapContent) {
        startToStart = PARENT_ID
        endToEnd = PARENT_ID
        // The 100dp right margin keeps the one-line title clear of the right side of the header.
        rightMargin = dip(100)
        leftMargin = dip(17)
        topMargin = dip(8)
        topToTop = PARENT_ID
      }

      textView {
        id = R.id.creatorId
        textColorResource = R.color.midrangeText
        textSize = 11f
        maxLines = 1
        topPadding = dip(8)
      }.lparams(wrapContent, wrapContent) {
        startToStart = PARENT_ID
        topToBottom = R.id.titleId
        leftMargin = dip(16)
      }

      textView {
        id = R.id.aboutId
        textColorResource = R.color.midrangeText
        textSize = 11f
        maxLines = 1
        topPadding = dip(8)
      }.lparams(matchConstraint, wrapContent) {
        startToEnd = R.id.creatorId
        topToTop = R.id.creatorId
        bottomToBottom = R.id.creatorId
        endToEnd = R.id.detailId
        rightMargin = dip(16)
        leftMargin = dip(16)
      }

      textView(context.getString(R.string.detail)) {
        id = R.id.detailId
        textColorResource = R.color.midrangeText
        textSize = 10f
        maxLines = 1
        gravity = Gravity.CENTER
        drawablePadding(dip(2))
        val next = drawableOf(R.drawable.ic_icon_next)?.apply {
          // Integer division runs before the multiply: at density 3, dip(11) = 33 gives 33 / 5 * 2
          // = 12 and dip(18) = 54 gives 20, so the arrow is 12×20 px.
          setBounds(0, 0, dip(11) / 5 * 2, dip(18) / 5 * 2)
        }
        setDrawable(next, 1)
        padding = dip(10)
      }.lparams(wrapContent, wrapContent) {
        endToEnd = PARENT_ID
        topToTop = R.id.aboutId
        bottomToBottom = R.id.aboutId
        rightMargin = dip(7)
      }.also { registerClick(it) }

      checkBox {
        id = R.id.likeCheckId
        gravity = Gravity.CENTER
        padding = dip(4)
        drawablePadding(dip(2))
        // Removing the button drawable hides the default checkbox, so only the compound icon shows
        // the checked state.
        buttonDrawable = null
        textColorResource = R.color.blackSubtitle
        textSize = 11f
        text = " "
        setDrawable(stateListDrawable {
            // A StateListDrawable uses the first entry that matches, so the checked entry must
            // come before the empty catch-all set.
            addState(intArrayOf(android.R.attr.state_checked), drawableOf(R.drawable.ic_icon_like_checked))
            addState(intArrayOf(), drawableOf(R.drawable.ic_icon_like))
          }, 1) { setBounds(0, 0, dip(20), dip(20)) }
      }.lparams {
        topToBottom = R.id.creatorId
        startToStart = PARENT_ID
        endToStart = R.id.unLikeCheckId
        leftMargin = dip(32)
        topMargin = dip(16)
        // Spread-inside chain across like, dislike, download, collect and share: the end items
        // stay at the 32dp margins and the space between is shared evenly.
        horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
      }.also { registerClick(it) }

      checkBox {
        id = R.id.unLikeCheckId
        buttonDrawable = null
        gravity = Gravity.CENTER
        padding = dip(4)
        drawablePadding(dip(2))
        textColorResource = R.color.blackSubtitle
        textSize = 11f
        text = " "
        setDrawable(stateListDrawable {
            addState(intArrayOf(android.R.attr.state_checked), drawableOf(R.drawable.ic_icon_unlike_checked))
            addState(intArrayOf(), drawableOf(R.drawable.ic_icon_unlike))
          }, 1) { setBounds(0, 0, dip(20), dip(20)) }
      }.lparams {
        startToEnd = R.id.likeCheckId
        topToTop = R.id.likeCheckId
        bottomToBottom = R.id.likeCheckId
        endToStart = R.id.downloadId
      }.also { registerClick(it) }

      textView(getString(R.string.download_page)) {
        id = R.id.downloadId
        gravity = Gravity.CENTER
        padding = dip(4)
        drawablePadding(dip(2))
        textColorResource = R.color.blackSubtitle
        textSize = 11f
        setDrawable(drawableOf(R.drawable.ic_download_freedom), 1) { setBounds(0, 0, dip(20), dip(20)) }
      }.lparams {
        topToTop = R.id.likeCheckId
        bottomToBottom = R.id.likeCheckId
        startToEnd = R.id.unLikeCheckId
        endToStart = R.id.collectionId
      }.also { registerClick(it) }

      textView {
        id = R.id.collectionId
        gravity = Gravity.CENTER
        padding = dip(4)
        drawablePadding(dip(2))
        textColorResource = R.color.blackSubtitle
        textSize = 11f
        text = context.getString(R.string.collect, *emptyArray<Any>())
        setDrawable(stateListDrawable {
            addState(intArrayOf(android.R.attr.state_selected), drawableOf(R.drawable.ic_icon_collected))
            addState(intArrayOf(), drawableOf(R.drawable.ic_icon_collect))
          }, 1) { setBounds(0, 0, dip(20), dip(20)) }
      }.lparams {
        topToTop = R.id.likeCheckId
        bottomToBottom = R.id.likeCheckId
        startToEnd = R.id.downloadId
        endToStart = R.id.shareId
      }.also { registerClick(it) }

      textView {
        id = R.id.shareId
        textSize = 11f
        padding = dip(4)
        drawablePadding(dip(2))
        text = getString(R.string.share)
        val share = drawableOf(R.drawable.ic_icon_share)?.apply {
          // The share icon is tinted with the title color through an SRC_ATOP filter.
          setColorFilter(ContextCompat.getColor(context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
        }
        setDrawable(share, 1) { setBounds(0, 0, dip(20), dip(20)) }
        textColorResource = R.color.blackSubtitle
      }.lparams {
        topToTop = R.id.likeCheckId
        bottomToBottom = R.id.likeCheckId
        startToEnd = R.id.collectionId
        endToEnd = PARENT_ID
        rightMargin = dip(32)
      }.also { registerClick(it) }

      textView {
        id = R.id.selectionTextId
        text = getString(R.string.selection_episode)
        textColorResource = R.color.bassText
        medium()
        textSize = 14f
        maxLines = 1
      }.lparams(matchParent, wrapContent) {
        startToStart = PARENT_ID
        topToBottom = R.id.likeCheckId
        leftMargin = dip(17)
        topMargin = dip(29)
      }

      textView {
        id = R.id.selectionMoreId
        text = getString(R.string.see_more)
        gravity = Gravity.CENTER_VERTICAL
        textColorResource = R.color.midrangeText
        hintTextColor = ContextCompat.getColor(context, R.color.midrangeText)
        drawablePadding(dip(2))
        val next = drawableOf(R.drawable.ic_icon_next)?.apply {
          setBounds(0, 0, dip(11) / 5 * 2, dip(18) / 5 * 2)
        }
        setDrawable(next, 1)
        textSize = 10f
        maxLines = 1
        topPadding = dip(8)
        bottomPadding = dip(8)
      }.lparams(wrapContent, wrapContent) {
        topToTop = R.id.selectionTextId
        bottomToBottom = R.id.selectionTextId
        rightMargin = dip(17)
        endToEnd = PARENT_ID
      }.also { registerClick(it) }

      // The strip is kept in `episodeList` so `renderProgram` can scroll it and `handleTouchEvent`
      // can hit-test it.
      episodeList = customView<SlidingRecyclerView> {
        id = R.id.selectionListId
        layoutManager =
          LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        itemSpacing(-dip(16))
        // The adapter from the list's `episodeAdapter` extension is configured here and also
        // stored in the fragment field of the same name.
        this@DetailFragment.episodeAdapter = this.episodeAdapter.apply {
          onBind { res, _, _ ->
            val title = find<TextView>(R.id.titleId)
            // Each item compares its episode with the fragment's current `episode` on every bind,
            // which is why changes to `episode` are followed by `notifyDataSetChanged`.
            title.textColorResource =
              if (res.episode == episode) R.color.tripleText else R.color.midrangeText
            title.text = res.episode.toString()
            isSelected = res.episode == episode
            when (res.downloadState) {
              0 -> find<ImageView>(R.id.coverId).setImageDrawable(null)
              1 -> find<ImageView>(R.id.coverId).setImageResource(R.drawable.ic_video_download)
              2 -> find<ImageView>(R.id.coverId).setImageResource(R.drawable.ic_video_downloaded)
            }
            // The state marker shows only for resources with `integral` above 0.
            findViewById<View>(R.id.stateId).visible(res.integral > 0f)
          }
          // Clicking the current episode does nothing; otherwise the whole list is redrawn so the
          // old and new items swap highlight before the listener switches the video.
          onItemClick { _, _, resource ->
            if (episode != resource.episode) {
              episode = resource.episode
              this@DetailFragment.episodeAdapter.notifyDataSetChanged()
              videoChangeListener?.onResourceSelected(resource)
            }
          }
        }
      }.lparams(wrapContent, wrapContent) {
        startToStart = PARENT_ID
        topToBottom = R.id.selectionTextId
        topMargin = dip(8)
      }

      textView {
        id = R.id.maybeLikeId
        text = getString(R.string.guess_you_like)
        textColorResource = R.color.bassText
        textSize = 14f
        maxLines = 1
        medium()
      }.lparams {
        startToStart = PARENT_ID
        topToBottom = R.id.selectionListId
        leftMargin = dip(17)
        topMargin = dip(30)
      }

      recyclerView {
        id = R.id.likeListId
        layoutManager = LinearLayoutManager(context)
        itemSpacing(dip(16))
        setHasFixedSize(true)
        // Nested scrolling is off and the height wraps content, so the outer NestedScrollView
        // scrolls the whole list instead of the list scrolling itself.
        isNestedScrollingEnabled = false
        isFocusableInTouchMode = false
        this@DetailFragment.recommendAdapter = this.recommendAdapter
      }.lparams(matchConstraint, wrapContent) {
        startToStart = PARENT_ID
        endToEnd = PARENT_ID
        topToBottom = R.id.maybeLikeId
      }
    }.lparams(matchParent, wrapContent)
  }

  /**
   * Runs after `ui()`, so both adapters are initialized. A `program` read from the arguments is
   * rendered now because `onCreate` ran before any view existed.
   */
  override fun uiCreated() {
    super.uiCreated()
    recommendAdapter.onItemClick { _, _, item ->
      if (item is Program) {
        // Passing -1 makes `changeProgram` take the episode from the program's watch history.
        changeProgram(item, -1)
      }
    }
    program?.let {
      renderProgram(it)
    }
  }

  /**
   * A negative episode means "resume": the history episode is used, or 1 without history. Example:
   * history episode 5 gives 5. The listener hears about the program before the views are
   * re-rendered.
   */
  override fun changeProgram(program: Program, episode: Int) {
    @Suppress("NAME_SHADOWING")
    var episode = episode
    if (episode < 0) {
      val history = program.history
      episode = history?.episode ?: 1
    }
    this.episode = episode
    videoChangeListener?.onProgramLoaded(program)
    renderProgram(program)
  }

  /**
   * Only moves the highlight; the strip is not scrolled to the new episode.
   */
  override fun updateResource(resource: Resource) {
    episode = resource.episode
    episodeAdapter.notifyDataSetChanged()
  }

  /**
   * Copies download progress from the `DProgram` onto matching resources by id. Example: progress
   * 100 of total 100 gives 2 and progress 40 of 100 gives 1; total 0 always gives 1, even when
   * progress is also 0. A resource with no match is skipped, and the list is redrawn only if some
   * state changed.
   */
  override fun updateProgram(program: DProgram?) {
    program ?: return
    var isChange = false
    program.resources.forEach { r ->
      this.program?.resources?.find { it.id == r.id }?.let {
        val downloadState = if (r.progress >= r.total && r.total > 0) {
            2
          } else {
            1
          }
        if (it.downloadState != downloadState) {
          it.downloadState = downloadState
          isChange = true
        }
      }
    }
    if (isChange) {
      episodeAdapter.notifyDataSetChanged()
    }
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    // `isFirst` makes the arguments apply only once per instance, so a later `onCreate` on the
    // same instance keeps the program and episode set since.
    if (isFirst) {
      isFirst = false
      // `Bundle.getInt` returns 0 for a missing key, so the fallback of 1 applies only when there
      // are no arguments at all.
      episode = arguments?.getInt("episode") ?: 1
      program = arguments?.getParcelable("program")
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Stops ad callbacks from inserting into the recommendation adapter once its view is gone.
    Advertisement.unregister(nativeAdDataObserver)
  }
}
