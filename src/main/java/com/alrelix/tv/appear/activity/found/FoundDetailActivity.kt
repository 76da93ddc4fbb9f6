package com.alrelix.tv.appear.activity.found

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alrelix.ipfs.getOfIpfsVideo
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.FoundDetailServiceApiFactory
import com.alrelix.tv.appear.activity.FoundDetailDanmakuPageFactory
import com.alrelix.tv.appear.activity.FoundDetailDanmakuSetDialogFactory
import com.alrelix.tv.appear.activity.FoundDetailHistorySaver
import com.alrelix.tv.appear.activity.FoundDetailNextVideoTaskFactory
import com.alrelix.tv.appear.activity.VideoCallbackProvider
import com.alrelix.tv.appear.activity.program.StatisticsInitializer
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.api.follow
import com.alrelix.tv.api.unfollow
import com.alrelix.tv.appear.view.dialog.AnkoDialog
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.model.entity.ResourceData
import com.alrelix.tv.model.measure.Report
import com.alrelix.http.createService
import com.alrelix.http.direct
import com.alrelix.tv.isLoggedIn
import api.ProgramApi
import com.alrelix.tv.appear.fragment.found.FoundCommentFragment
import com.alrelix.tv.appear.fragment.found.FoundDetailFragment
import com.alrelix.tv.appear.fragment.found.RefreshListener
import com.alrelix.tv.appear.view.dialog.ReportDialog
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.player.DanmakuPlayer
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.service.download as startDownload
import com.alrelix.tv.support.MtaActivity
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.roundAsCircle
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The player page of a short video (extras "shortVideo", "isLocal", "seekOnStart"), opened by shortVideoDetail():
 * plays it and shows its title, creator and summary.
 */
class FoundDetailActivity : MtaActivity() {
    override val pageName: String get() = "FoundDetail"

    lateinit var player: DanmakuPlayer
    var video: ShortVideo? = null
        private set
    private var task: Job? = null
    private lateinit var titleView: TextView
    private lateinit var summaryView: TextView
    private lateinit var nicknameView: TextView
    private lateinit var avatarView: SimpleDraweeView
    private val reportDialog by lazy { ReportDialog(this) }
    private val isLocal by lazy { intent.getBooleanExtra("isLocal", false) }
    private val menuDialog by lazy(MenuDialogFactory(this))
    private val fullScreenMenuDialog by lazy(FullScreenMenuDialogFactory(this))
    private val playerDefinitionDialog by lazy(PlayerDefinitionDialogFactory(this))
    private val definitionPopup by lazy(PlayerDefinitionPopupFactory(this))
    private val danmakuSettingDialog by lazy(FoundDetailDanmakuSetDialogFactory(this))
    private val sendDanmakuDialog by lazy(SendDanmakuDialogFactory(this))
    private val shareDialog by lazy { ShareDialog(this) }
    private val actionService by lazy(FoundDetailServiceApiFactory)
    /** The videos played here, in order (playFront goes back through them). */
    private val played by lazy(ShortVideoDataProvider)
    private var shown: AnkoDialog? = null
    private var definition: String? = null
    private val comments = FoundCommentFragment()
    private val detail = FoundDetailFragment()

    val shortVideoService by lazy(ShortVideoServiceProvider)
    val danmakuPage by lazy(FoundDetailDanmakuPageFactory(this))
    val statistics by lazy(StatisticsInitializer)
    val stutterObserver by lazy(StutterObserverProvider)
    val report by lazy { Report(1) }
    val shortVideo get() = video
    val playModel get() = player
    val pageSource get() = pageName
    var currentUrl: String? = null
    val isFullScreen get() = player.isFullScreen

    /** The id of the video to play after this one (the first the server recommends with it). */
    var nextId: String? = null
    /** That video, once loaded ahead by [nextTask]. */
    var nextVideo: ShortVideo? = null
    var isLoadingNext = false
    val nextTask by lazy(FoundDetailNextVideoTaskFactory(this))
    val pendingNext get() = nextVideo
    /** The id [nextTask] loads. */
    val videoId get() = nextId

    /** The player dialog opened last (else the report sheet): turning to or from full screen closes it. */
    val dialog: AnkoDialog get() = shown ?: reportDialog

    val authorId: String? get() = video?.creator?.id

    fun player() = player

    fun currentVideo() = video

    fun videoId() = video?.id

    fun shortVideoService() = shortVideoService

    /** A local copy plays on its own: back closes the page even in full screen (as the programme page's standalone player). */
    fun isPlayerLocked() = isLocal

    fun exitFullScreen() = player.exitFullScreen()

    fun danmakuPlayer() = player

    fun postService() = actionService

    fun currentDefinition() = definition

    fun menuDialog() = opened(menuDialog)

    fun fullScreenMenuDialog() = opened(fullScreenMenuDialog)

    fun playerDefinitionDialog() = opened(playerDefinitionDialog)

    fun danmakuSettingDialog() = opened(danmakuSettingDialog)

    fun sendDanmakuDialog() = opened(sendDanmakuDialog)

    fun shareDialog() = opened(shareDialog)

    fun reportDialog() = opened(reportDialog)

    fun definitionPopup() = definitionPopup

    private fun <T : AnkoDialog> opened(dialog: T) = dialog.also { shown = it }

    /** No list of videos is shown here, so no row is the playing one. */
    fun playingPosition() = -1

    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        player = ankoView({ DanmakuPlayer(it) }, 0) {
            onClickView = PlayerClickHandler(this@FoundDetailActivity)
            viewCallBack = ViewChangeCallbackProvider(this@FoundDetailActivity)()
            videoAllCallBack = VideoCallbackProvider(this@FoundDetailActivity)()
        }.lparams(matchParent, dip(211))
        titleView = textView {
            textSize = 16f
            textColorResource = R.color.bassText
            horizontalPadding = dip(13)
        }.lparams(matchParent, wrapContent) { topMargin = dip(13) }
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = dip(13)
            avatarView = simpleDraweeView(R.drawable.ic_default_avatar) { roundAsCircle(true) }.lparams(dip(30), dip(30))
            nicknameView = textView {
                textSize = 13f
                textColorResource = R.color.blackSubtitle
            }.lparams(wrapContent, wrapContent) { leftMargin = dip(9) }
            setOnClickListener { video?.creator?.let { userDetail(it) } }
        }.lparams(matchParent, dip(48))
        frameLayout { id = R.id.detailId }.lparams(matchParent, wrapContent)
        summaryView = textView {
            textSize = 13f
            maxLines = 4
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.midrangeText
            horizontalPadding = dip(13)
        }.lparams(matchParent, wrapContent)
        frameLayout { id = R.id.containerId }.lparams(matchParent, 0, 1f)
    }

    override fun uiCreated() {
        super.uiCreated()
        supportFragmentManager.beginTransaction().replace(R.id.containerId, comments).replace(R.id.detailId, detail).commit()
        intent.getParcelableExtra<ShortVideo>("shortVideo")?.let { switchVideo(it) }
        if (!isLocal) refreshData()
    }

    /** Loads the full short video [id] (its resources) and plays it. */
    private fun refreshData(id: String? = video?.id) {
        id ?: return
        task?.cancel()
        task = launchOnMain {
            val tribute = runCatching { runOn(ioDispatcher()) { shortVideoService().getShortVideo(id) } }.onFailure { if (it is CancellationException) throw it }.getOrNull()
            val loaded = tribute?.value
            if (tribute?.success == true && loaded != null) switchVideo(loaded) else shortToastRes(R.string.failed_for_short_video)
        }
    }

    /** Shows [item] and plays it in the current definition (else its first), the first video from [seekOnStart]. */
    fun switchVideo(item: ShortVideo) {
        val isNew = item.id != video?.id
        video = item
        played.indexOfFirst { it.id == item.id }.let { if (it < 0) played.add(item) else played[it] = item }
        titleView.text = item.title
        summaryView.text = item.summary
        nicknameView.text = item.creator?.nickname
        avatarView.loadAvatar(item.creator?.avatar)
        if (isNew) findNext(item.id)
        if (isNew) comments.refresher()?.let { RefreshListener(it, comments).onLoadMore(it) }
        if (detail.view != null) detail.reload()
        play(if (played.first().id == item.id) intent.getLongExtra("seekOnStart", 0L) else 0L)
    }

    private fun play(position: Long) {
        val data = video?.resources?.let { list -> list.firstOrNull { it.display == definition } ?: list.firstOrNull() }
        val hash = data?.hash ?: return
        definition = data.display
        player.hash = hash
        player.bottomView.definitionText = "${data.display}P"
        player.setUp(getOfIpfsVideo(hash), false, video?.title)
        player.seekOnStart = position
        player.startPlayLogic()
        danmakuPage.reset()
        if (!isLocal) launchOnMain { runCatching { danmakuPage.next() }.getOrNull()?.value?.let { player.setDanmaku(it) } }
    }

    /** A new video: forgets the next one and asks the server which comes after [id]. */
    private fun findNext(id: String?) {
        nextTask.cancel()
        nextVideo = null
        nextId = null
        isLoadingNext = false
        if (id == null || isLocal) return
        launchOnMain {
            val found = runCatching { runOn(ioDispatcher()) { shortVideoService.shortVideoDetailRecommend(id, 1) } }.getOrNull()
            if (video?.id == id) nextId = found?.data?.items?.firstOrNull()?.id
        }
    }

    /** Plays the video in [display]: from the start when [fromStart] (the player had not started), else from where it is. */
    fun playDefinition(display: String, fromStart: Boolean) {
        definition = display
        play(if (fromStart) 0L else player.currentPositionWhenPlaying)
    }

    fun changeDefinition(display: String) = playDefinition(display, player.currentState == 0)

    fun switchPlayDefinition(display: String) = changeDefinition(display)

    /** Plays the next video: the one loaded ahead, else loads it first. */
    fun playNext() {
        nextVideo?.let { return switchVideo(it) }
        refreshData(nextId ?: return)
    }

    /** Plays the video played before this one, if any. */
    fun playFront() {
        played.getOrNull(played.indexOfFirst { it.id == video?.id } - 1)?.let { switchVideo(it) }
    }

    /** Sends [text] as a danmaku of the video at the play position (s); points it earns are toasted. */
    fun postDanmaku(text: String) {
        val id = video?.id ?: return
        val progress = (player.currentPositionWhenPlaying / 1000).toString()
        chain { postDanmakuRequest(this@FoundDetailActivity, id, text, progress) }.end { postDanmakuResult(it, this@FoundDetailActivity) }.call()
    }

    /** The url of the video's resource [index] (null without one). */
    fun fetchShortVideo(index: Int, block: (String?) -> Unit) = block(video?.resources?.getOrNull(index)?.hash?.let { getOfIpfsVideo(it) })

    /** Collects the video (a follow of type 3, a short video's type as in preferences) or stops, as [box] is checked. */
    fun collectionId(box: CheckBox) {
        val id = video?.id ?: return
        video?.isFollow = box.isChecked
        launchCoroutine { runCatching { if (box.isChecked) actionService.follow(this@FoundDetailActivity, 3, id) else actionService.unfollow(this@FoundDetailActivity, 3, listOf(id)) } }
    }

    /** The page downloads for itself. */
    fun downloadManager() = this

    /** The definition playing, to download. */
    fun downloadQuality() = video?.resources?.firstOrNull { it.display == definition }

    fun download(item: ShortVideo, data: ResourceData?) = startDownload(item, data)

    /** Reports the comment [id] ([type] 3 for a short video's comment). */
    fun openCommentReply(id: String?, type: Int) = reportDialog.show(ReportDialog.ReportOption(type, id ?: ""))

    /** Downloads [item] in its first definition. */
    fun downloadVideo(item: ShortVideo) = download(item, item.resources?.firstOrNull())

    val programService by lazy { createService(ProgramApi::class) }

    /** Records the short video's play position (seconds) in the user's history. */
    fun saveProgress() = saveHistory()

    fun saveHistory(progress: Int = (player.currentPositionWhenPlaying / 1000).toInt()) {
        if (isLoggedIn() && !isLocal && video?.id != null) direct { FoundDetailHistorySaver(progress)(this) }
    }

    override fun onPause() {
        super.onPause()
        saveHistory()
        player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        player.onVideoResume()
    }

    override fun onDestroy() {
        task?.cancel()
        nextTask.cancel()
        statistics.unbindObserve()
        player.release()
        super.onDestroy()
    }
}
