/*
 * Plays one programme's episodes with a tab pager of details and comments underneath. uiCreated
 * reads the intent, picks the starting episode, then either loads the full programme through
 * refreshData or, for a local copy, goes straight to finishLoad. finishLoad sorts the resources by
 * episode into resourceList and hands one to changeResource. A free episode plays by assigning
 * playerData, whose setter readies the player and its danmakus, while a paid one goes to
 * playResource and integralTask. The fields program, resource, episode and display hold the state
 * that the pages, the tabs and the player callbacks read through the small accessor methods. A
 * download-info receiver is registered in uiCreated and unregistered in onDestroy.
 */
package com.alrelix.tv.appear.activity.program

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import app.res.ids.drawable.gradientDrawable
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.view.dialog.CommentDialog
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alrelix.http.direct
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.appear.activity.postWatchHistory
import com.alrelix.tv.appear.activity.ShowCommentDialogOnPause
import com.alrelix.tv.appear.activity.createDanmakuPage
import com.alrelix.tv.appear.activity.createDownloadReceiver
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.service.DownloadService
import com.alrelix.tv.service.queryDownloadInfo
import android.content.IntentFilter
import com.alrelix.tv.appear.activity.nextDanmakuPage
import com.alrelix.ipfs.getOfIpfsVideo
import com.alrelix.rely.tasks.task
import com.alrelix.tv.appear.activity.IntegralErrorHandler
import com.alrelix.tv.appear.activity.IntegralResourceSuccess
import com.alrelix.tv.appear.activity.RetryOnNetworkError
import com.alrelix.tv.appear.activity.TimeoutHandler
import com.alrelix.tv.model.entity.ResourceData
import app.support.playCount
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.appear.fragment.program.DetailCommentFragment
import com.alrelix.tv.appear.fragment.program.DetailFragment
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.appear.view.dialog.ReportDialog
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.player.DanmakuPlayer
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import com.alrelix.tv.support.MtaActivity
import com.alrelix.view.component.recycler.adapter.FragmentAdapter
import android.content.Context
import androidx.core.content.ContextCompat
import com.alrelix.tv.appear.view.indicator.DefaultCommonNavigator
import com.alrelix.tv.appear.view.indicator.DefaultPagerTitleView
import com.alrelix.view.anko.setupTab
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * The player page of a programme (extras "program", "episode", "display", "history", "hotPlaylist"; a local copy adds
 * "resource" and "isLocal"): plays the chosen episode over its pages, the details and the comments.
 */
class ProgramDetailActivity : MtaActivity() {

    /** Told by the pages when the user picks another episode or programme. */
    interface VideoChangeListener {
        fun onPlayerPause()
        fun onResourceSelected(resource: Resource)
        fun onProgramLoaded(program: Program)
    }

    override val pageName: String get() = "ProgramDetail"

    var program: Program? = null
    /**
     * Episode number of the current resource: uiCreated sets it before any load, and
     * changeResource keeps it in step with resource.
     */
    var episode = 1
    var display: String? = null
    var history: History? = null
    var resource: Resource? = null
    var loaded = false
    /**
     * The running refreshData coroutine: a new refresh cancels the old one, and onDestroy cancels
     * it too.
     */
    var task: Job? = null
    /**
     * The programme's resources sorted by episode, refilled by finishLoad; playFront and playNext
     * step through it by position.
     */
    val resourceList = arrayListOf<Resource>()
    /**
     * Pages by tab index, filled as the pager's factory creates them; changeResource updates index
     * 0 only when it holds a DetailFragment.
     */
    val fragments = LinkedHashMap<Int, Fragment>()
    /**
     * Tab titles, shared by reference with the FragmentAdapter and with titleNavigator, whose
     * getCount reads its size.
     */
    val titles = mutableListOf<String>()

    val programService by lazy(ProgramServiceFactory)
    val actionService by lazy(ActionServiceFactory)
    /** The id of the resource whose hashes [fetchResourceHash] asks for. */
    val resourceHash get() = resource?.id.orEmpty()
    val loadingDialog by lazy { LoadingDialog(this) }
    val reportDialog by lazy { ReportDialog(this) }
    /**
     * Assigned while ui() builds the layout; the playerData setter and the lifecycle methods throw
     * if they run before that.
     */
    lateinit var player: DanmakuPlayer
    var sendTypeGroup: RadioGroup? = null
    var commentEdit: TextView? = null
    val commentDialog by lazy { CommentDialog(this).apply { onSend { CommentDialogSendAction(this@ProgramDetailActivity, it)() } } }
    private lateinit var indicator: MagicIndicator
    private val uid = UidInitializer()
    /**
     * Read once from the intent; when true, uiCreated skips the server load and saveHistory never
     * posts.
     */
    private val isLocal by lazy { intent.getBooleanExtra("isLocal", false) }
    private val changeListener by lazy { PlayerChangeListenerProvider(this)() }

    val authorId: String? get() = program?.creator?.id
    val resourceId get() = resource?.id
    val ijkVideoView get() = player
    /** The current episode's danmakus, 500 a page. */
    val danmakuPage by lazy { createDanmakuPage() }
    /** This programme in the download service's info (its episodes' download progress). */
    var downloadProgram: DProgram? = null
    val localProgram get() = downloadProgram
    private val downloadReceiver by lazy { createDownloadReceiver() }
    /** The prompt over the player when a paid episode can't be played. */
    val integralRemindView by lazy { IntegralRemindView(this) }
    /** Asks the server for a paid episode's hashes, which charges its points once; the answer plays it or prompts. */
    val integralTask by lazy {
        // Being lazy, one task object is built on first use and kept for the activity's life.
        // After 15000 ms without an answer the timeout handler runs, and the `finally` step
        // dismisses the dialog returned by integralDialog, which is loadingDialog.
        task { fetchResourceHash() }.done { IntegralResourceSuccess(this@ProgramDetailActivity)(this, it) }
            .failed { IntegralErrorHandler(this@ProgramDetailActivity)(this, it) }
            .timeout(15000) { TimeoutHandler(this@ProgramDetailActivity)(this) }
            .`finally` { integralDialog().dismiss() }
    }
    /** The definition to play: setting it readies the player on its IPFS address and loads its danmakus. */
    var playerData: ResourceData? = null
        set(value) {
            field = value
            // A null value, or one without a hash, is still stored but leaves the player, display
            // and danmakus unchanged.
            val hash = value?.hash ?: return
            // Remembers the definition so that later episodes try the same display first, since
            // changeResource matches on it.
            display = value.display
            // The player must be set up before startPlayLogic, which changeResource calls right
            // after assigning playerData.
            player.setUp(getOfIpfsVideo(hash), false, program?.title)
            loadDanmaku()
        }

    fun activityId() = uid

    fun currentEpisode() = episode

    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        player = ankoView({ DanmakuPlayer(it) }, 0) {
            PlayerCallbacksProvider(this@ProgramDetailActivity).let { viewCallBack = it(); videoAllCallBack = it.autoSkip }
            onClickView = ProgramPlayerClickHandler(this@ProgramDetailActivity)
        }.lparams(matchParent, dip(211))
        indicator = ankoView({ MagicIndicator(it) }, 0) {
            id = R.id.tabsId
            navigator = CommonNavigator(context).apply { adapter = titleNavigator }
        }.lparams(matchParent, dip(40))
        val pager = ankoView({ ViewPager2(it) }, 0) {
            id = R.id.viewPagerId
            adapter = FragmentAdapter(this@ProgramDetailActivity, titles).setFragmentFactory { index -> pageOf(index) }
        }.lparams(matchParent, 0, 1f)
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = dip(12)
            commentEdit = textView(R.string.to_comment) {
                gravity = Gravity.CENTER_VERTICAL
                horizontalPadding = dip(14)
                textColorResource = R.color.midrangeText
                background = gradientDrawable(TextViewBackgroundInit(this))
                setOnClickListener { needLogin(ShowCommentDialogOnPause(this@ProgramDetailActivity)) }
            }.lparams(0, dip(36), 1f)
            sendTypeGroup = radioGroup {
                orientation = RadioGroup.HORIZONTAL
                background = gradientDrawable(RadioGroupStrokeInit(this))
                val colors = RadioGroupTextColor(this)()
                radioButton {
                    id = R.id.commentTextId
                    setText(R.string.comment)
                    buttonDrawable = null
                    horizontalPadding = dip(10)
                    background = RadioGroupBackDrawable(this@radioGroup)()
                    setTextColor(colors)
                    // Checked before onCheckedChange is attached below, so this initial choice
                    // does not call updateCommentHint.
                    isChecked = true
                }
                radioButton {
                    id = R.id.sendDanmakuRadio
                    setText(R.string.to_send_danmaku)
                    buttonDrawable = null
                    horizontalPadding = dip(10)
                    background = RadioGroupBackDrawable(this@radioGroup)()
                    setTextColor(colors)
                }
                onCheckedChange { _, checkedId -> updateCommentHint(this@ProgramDetailActivity, checkedId) }
            }.lparams { leftMargin = dip(10) }
        }.lparams(matchParent, dip(52))
        // Links the tabs to the pager once both exist; indicator is lateinit, so this must come
        // after it is built.
        pager.setupTab(indicator)
    }

    /**
     * Index 0 is the details page, which gets the change listener; any other index is a comment
     * page. Each page receives program and episode as they are when it is created, so pages built
     * before refreshData finishes hold the intent's programme. The new fragment replaces any
     * earlier one at its index in fragments.
     */
    private fun pageOf(index: Int): Fragment = (if (index == 0) DetailFragment().also { it.setVideoChangeListener(changeListener) } else DetailCommentFragment()).apply {
        arguments = Bundle().apply {
            putParcelable("program", program)
            putInt("episode", episode)
        }
        fragments[index] = this
    }

    override fun uiCreated() {
        super.uiCreated()
        program = intent.getParcelableExtra("program")
        history = intent.getSerializableExtra("history") as? History
        display = intent.getStringExtra("display")
        // Uses the intent's episode if positive, else the history's if positive, else the first
        // resource's episode as listed, else 1. For example, extra 0 with history episode 3 gives
        // 3.
        episode = intent.getIntExtra("episode", 0).takeIf { it > 0 } ?: history?.episode?.takeIf { it > 0 }
                ?: program?.resources?.firstOrNull()?.episode ?: 1
        titles.add(getString(R.string.detail))
        // The count is appended right after the string, with no separator, e.g. a count of 12 adds
        // "12".
        titles.add(getString(R.string.comment) + (program?.commentCount ?: 0))
        updateTitles()
        // The spinner stays up until finishLoad dismisses it, on both the local and the remote
        // path.
        loadingDialog.show()
        if (isLocal) finishLoad() else refreshData()
        // Registered before queryDownloadInfo so that the reply broadcast reaches this activity.
        registerReceiver(downloadReceiver, IntentFilter(DownloadService.QUERY_INFO_RESULT))
        queryDownloadInfo()
    }

    /** The tabs: one title of [titles] each; a tap shows its page. */
    private val titleNavigator = object : DefaultCommonNavigator<String>() {
        override fun getCount() = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView = DefaultPagerTitleView(context).apply {
            text = titles[index]
            normalColor = ContextCompat.getColor(context, R.color.blackSubtitle)
            selectedColor = ContextCompat.getColor(context, R.color.bassText)
            // The pager is looked up by id at tap time rather than held as a reference.
            setOnClickListener { this@ProgramDetailActivity.findViewById<ViewPager2>(R.id.viewPagerId)?.currentItem = index }
        }
    }

    /** Shows [titles] on the tabs. */
    fun updateTitles() = indicator.navigator?.notifyDataSetChanged()

    /** Loads the full programme (resources, history) and then plays the current episode. */
    fun refreshData() {
        // With no programme id there is nothing to fetch, so whatever the intent gave is played.
        val id = program?.id ?: return finishLoad()
        task?.cancel()
        task = launchOnMain {
            val tribute = runCatching { runOn(ioDispatcher()) { programService.getProgram(id, null, null) } }
                .onFailure { if (it is CancellationException) throw it }.getOrNull()
            val loadedProgram = tribute?.value
            if (tribute?.success == true && loadedProgram != null) {
                program = loadedProgram
                // A history in the reply replaces the intent's, and a missing one keeps it;
                // episode is not recomputed, so the episode chosen in uiCreated still plays.
                loadedProgram.history?.let { history = it }
            } else {
                shortToastRes(R.string.failed_for_program)
            }
            // Runs after success and failure alike, so a failed load still plays the intent's
            // programme.
            finishLoad()
        }
    }

    /** Marks the programme loaded (the spinner goes) and plays the current episode. */
    fun finishLoad() {
        loaded = true
        loadingDialog.dismiss()
        // Cleared first so that a second load does not duplicate episodes.
        resourceList.clear()
        program?.resources?.sortedBy { it.episode }?.let { resourceList.addAll(it) }
        // Falls back to the lowest episode when the current one is absent, e.g. episode 5 in a
        // list of 1 to 3 plays 1.
        val current = resourceList.firstOrNull { it.episode == episode } ?: resourceList.firstOrNull()
        if (current == null) shortToastRes(R.string.such_program_has_not_resource) else changeResource(current)
    }

    /** Plays [resource] in the chosen definition (else its first one). */
    fun changeResource(resource: Resource) {
        this.resource = resource
        episode = resource.episode
        (fragments[0] as? DetailFragment)?.updateResource(resource)
        // Paid episodes (integral above 0) return before playerData is set and leave playback to
        // playResource.
        if (resource.integral > 0) return playResource()
        // The chosen display first, else the first definition: display "720" with data ["480",
        // "1080"] plays "480".
        val data = resource.data?.firstOrNull { it.display == display } ?: resource.data?.firstOrNull()
        // Also covers a resource that has no data at all.
        if (data?.hash == null) {
            loadingDialog.dismiss()
            shortToastRes(R.string.play_error)
            return
        }
        playerData = data
        player.startPlayLogic()
    }

    /** Shows the first page of the current episode's danmakus on the player. */
    private fun loadDanmaku() {
        danmakuPage.reset()
        // Errors are dropped, so a failed fetch just leaves the player without danmakus.
        launchOnMain { runCatching { runOn(ioDispatcher()) { nextDanmakuPage() } }.getOrNull()?.value?.let { player.setDanmaku(it) } }
    }

    /** Plays the paid current episode: hides the prompt, shows loading and runs [integralTask], as a retry does. */
    fun playResource() = RetryOnNetworkError(this)()

    fun integralPresenter() = this

    /** Spends the points of [resource] to play it, counted as a play from [from]. */
    fun deductIntegral(resource: Resource, from: String) {
        playCount(from, program?.id, resource.id)
        playResource()
    }

    fun integralDialog() = loadingDialog

    fun currentFrom() = pageName

    fun isPlayerStandalone() = isLocal

    fun currentDisplay() = display

    fun currentResource() = resource

    /** Plays the current episode in the definition [display]. */
    fun playDefinition(display: String) {
        // With no current episode the choice is ignored and display stays as it was.
        val current = resource ?: return
        this.display = display
        changeResource(current)
    }

    /** Plays the episode before the current one, if any. */
    fun playFront() {
        // If the current resource is not found, the index is -1 and -2 is asked for; getOrNull
        // gives null, as it does at index 0, so nothing plays.
        resourceList.getOrNull(currentIndex() - 1)?.let { changeResource(it) }
    }

    /** Plays the episode after the current one, if any. */
    fun playNext() {
        val index = currentIndex()
        // The check matters here: without it, an index of -1 would play resourceList[0].
        if (index >= 0) resourceList.getOrNull(index + 1)?.let { changeResource(it) }
    }

    // By id: a redeemed paid episode is a copy of the list's resource
    private fun currentIndex() = resourceList.indexOfFirst { it.id == resource?.id }

    /** Sends [text] as a danmaku at the current play position. */
    fun sendDanmaku(text: String) {
        // Falls back to the programme id when no episode is chosen; with neither, nothing is sent.
        val id = resource?.id ?: program?.id ?: return
        // Milliseconds to whole seconds, e.g. 83500 becomes "83".
        val position = (player.currentPositionWhenPlaying / 1000).toString()
        // A failed post is ignored; a reply is passed to showDanmakuIntegral on the main thread.
        launchCoroutine { runCatching { postDanmakuRequest(id, text, position) }.getOrNull()?.let { launchOnMain { showDanmakuIntegral(it) } } }
    }

    /** Posts [text] as a comment of the programme. */
    fun comment(text: String) = CommentAction(this, text)()

    /** Records the episode's play position (seconds) in the user's history. */
    fun saveHistory(progress: Int = (player.currentPositionWhenPlaying / 1000).toInt()) {
        // Skipped when signed out, for local copies, and when there is no programme id.
        if (isLoggedIn() && !isLocal && program?.id != null) direct { postWatchHistory(progress) }
    }

    override fun onPause() {
        super.onPause()
        // Runs before onVideoPause, so the default argument reads the position where playback
        // stopped.
        saveHistory()
        player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        player.onVideoResume()
    }

    override fun onDestroy() {
        // Stops a pending load and drops the receiver registered in uiCreated before the player is
        // released.
        task?.cancel()
        unregisterReceiver(downloadReceiver)
        player.release()
        super.onDestroy()
    }
}
