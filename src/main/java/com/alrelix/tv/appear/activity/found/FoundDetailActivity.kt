package com.alrelix.tv.appear.activity.found

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alrelix.ipfs.getOfIpfsVideo
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.FoundDetailActivitySaveHistoryDirect1
import com.alrelix.http.createService
import com.alrelix.http.direct
import com.alrelix.tv.isLoggedIn
import api.ProgramApi
import com.alrelix.tv.appear.fragment.found.FoundCommentFragment
import com.alrelix.tv.appear.view.dialog.ReportDialog
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.player.DanmakuPlayer
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.service.download
import com.alrelix.tv.support.MtaActivity
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.roundAsCircle
import com.facebook.drawee.view.SimpleDraweeView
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
    private var video: ShortVideo? = null
    private var task: Job? = null
    private lateinit var titleView: TextView
    private lateinit var summaryView: TextView
    private lateinit var nicknameView: TextView
    private lateinit var avatarView: SimpleDraweeView
    private val reportDialog by lazy { ReportDialog(this) }
    private val isLocal by lazy { intent.getBooleanExtra("isLocal", false) }

    val authorId: String? get() = video?.creator?.id

    fun player() = player

    fun currentVideo() = video

    fun videoId() = video?.id

    fun shortVideoService() = ShortVideoServiceProvider()

    /** No list of videos is shown here, so no row is the playing one. */
    fun playingPosition() = -1

    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        player = ankoView({ DanmakuPlayer(it) }, 0) {}.lparams(matchParent, dip(211))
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
        supportFragmentManager.beginTransaction().replace(R.id.containerId, FoundCommentFragment()).commit()
        intent.getParcelableExtra<ShortVideo>("shortVideo")?.let { switchVideo(it) }
        if (!isLocal) refreshData()
    }

    /** Loads the full short video (its resources) and plays it again. */
    private fun refreshData() {
        val id = video?.id ?: return
        task?.cancel()
        task = launchOnMain {
            val tribute = runCatching { runOn(ioDispatcher()) { shortVideoService().getShortVideo(id) } }.getOrNull()
            val loaded = tribute?.value
            if (tribute?.success == true && loaded != null) switchVideo(loaded) else shortToastRes(R.string.failed_for_short_video)
        }
    }

    /** Shows [item] and plays its first resource from [seekOnStart] (the first time). */
    fun switchVideo(item: ShortVideo) {
        video = item
        titleView.text = item.title
        summaryView.text = item.summary
        nicknameView.text = item.creator?.nickname
        avatarView.loadAvatar(item.creator?.avatar)
        val hash = item.resources?.firstOrNull()?.hash ?: return
        player.setUp(getOfIpfsVideo(hash), false, item.title)
        player.seekOnStart = intent.getLongExtra("seekOnStart", 0L)
        player.startPlayLogic()
    }

    /** Reports the comment [id] ([type] 3 for a short video's comment). */
    fun openCommentReply(id: String?, type: Int) = reportDialog.show(ReportDialog.ReportOption(type, id ?: ""))

    /** Downloads [item] in its first definition. */
    fun downloadVideo(item: ShortVideo) = download(item, item.resources?.firstOrNull())

    val programService by lazy { createService(ProgramApi::class) }

    /** Records the short video's play position (seconds) in the user's history. */
    fun saveHistory(progress: Int = (player.currentPositionWhenPlaying / 1000).toInt()) {
        if (isLoggedIn() && !isLocal && video?.id != null) direct { FoundDetailActivitySaveHistoryDirect1(progress)(this) }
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
        player.release()
        super.onDestroy()
    }
}
