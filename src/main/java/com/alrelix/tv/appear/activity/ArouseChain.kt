/*
 * Extension functions on Context and AnkoActivity that open the app's screens and fill in their
 * intent extras. Overloads that take a ready object start the screen at once. The overloads that
 * take an id first fetch the entity through a chain run on the default dispatcher while a loader
 * shows. On success they hand the entity to the caller's suspend callback, or else fall back to
 * the object overload; on an empty id, missing data, a server message, failure or the 15000
 * timeout they show a toast instead. Screens that return data get a callback in resultCallbacks
 * under a generated request code, and several paths wait for IPFS or start it first.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import androidx.core.view.ViewCompat
import com.alrelix.http.createService
import com.alrelix.report.Reporter
import com.alrelix.report.model.ActionType
import com.alrelix.report.model.TargetType
import com.alrelix.rely.NetworkType
import com.alrelix.rely.asyncOn
import com.alrelix.rely.defaultDispatcher
import com.alrelix.rely.networkType
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.runOn
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import com.alrelix.tv.currentUser
import com.alrelix.tv.app
import com.alrelix.tv.isLoggedIn
import api.PlaylistApi
import api.ProgramApi
import api.ShortVideoApi
import api.TabNames
import api.ApiService
import com.alrelix.tv.appear.activity.account.PasswordLoginActivity
import com.alrelix.tv.appear.activity.account.RegisterActivity
import com.alrelix.tv.appear.activity.download.DownloadSelectionActivity
import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.activity.global.ImageViewActivity
import com.alrelix.tv.appear.activity.global.WebActivity
import com.alrelix.tv.appear.activity.palylist.PlaylistDetailActivity
import com.alrelix.tv.appear.activity.palylist.PlaylistInfoActivity
import com.alrelix.tv.appear.activity.palylist.PlaylistInfoManageActivity
import com.alrelix.tv.appear.activity.personal.AvatarActivity
import com.alrelix.tv.appear.activity.personal.PersonDetailActivity
import com.alrelix.tv.appear.activity.personal.SocialActivity
import com.alrelix.tv.appear.activity.personal.TrendActivity
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.appear.activity.program.ProgramInfoDetailActivity
import com.alrelix.tv.appear.activity.search.SearchActivity
import com.alrelix.tv.appear.activity.setting.SettingActivity
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.appear.view.loading.Loading
import com.alrelix.tv.ipfs.offline
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.PushData
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.entity.User
import com.alrelix.tv.support.MtaActivity
import app.support.playCount
import app.util.Log2
import com.alrelix.view.anko.AnkoActivity
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import kotlinx.coroutines.delay

suspend fun AnkoActivity.downloadMoreResource(program: Program, pageName: String? = null, result: ((DProgram) -> Unit)? = null) {
    // The page name comes from the argument first, then from the activity when it is an
    // MtaActivity, and is "unknown" otherwise.
    val name = pageName ?: if (this is MtaActivity) this.pageName else "unknown"
    var loading: LoadingDialog? = null
    // The dialog is shown only while the IPFS center is not yet initialised. It is dismissed once
    // waitIpfs returns, whether IPFS became ready or the wait ran out, because the Boolean result
    // is ignored.
    if (!app.ipfsCenterInited) {
        loading = LoadingDialog(this)
        loading.show()
    }
    waitIpfs()
    loading?.dismiss()

    // the result callback is registered under a fresh request code
    val requestCode = ViewCompat.generateViewId()
    // The caller's callback runs only on RESULT_OK with a non-null intent and a non-null callback.
    // A cancelled selection, or an intent without a "DProgram" parcelable, ends silently.
    resultCallbacks.put(requestCode) { code, intent ->
        if (code == Activity.RESULT_OK && result != null && intent != null) {
            intent.getParcelableExtra<DProgram>("DProgram")?.let { result(it) }
        }
    }
    // The request code must be the same value used as the resultCallbacks key above, so the result
    // reaches that callback.
    startActivityForResult<DownloadSelectionActivity>(requestCode, "program" to program, "pageName" to name)
}

/**
 * Opens the playlist detail for a result and passes back the "hotPlaylist" parcelable from the
 * returned intent. The callback never runs on cancel or when the extra is missing.
 */
fun AnkoActivity.playlistDetailForResult(playlist: Playlist, isHot: Boolean = false, blo: (Playlist) -> Unit) {
    val requestCode = ViewCompat.generateViewId()
    resultCallbacks.put(requestCode) { code, intent ->
        if (code == Activity.RESULT_OK && intent != null) {
            intent.getParcelableExtra<Playlist>("hotPlaylist")?.let { blo(it) }
        }
    }
    startActivityForResult<PlaylistDetailActivity>(requestCode, "hotPlaylist" to playlist, "isHotPlaylist" to isHot)
}

fun Context.playlistInfoDetail(playlist: Playlist) {
    startActivity<PlaylistInfoActivity>("hotPlaylist" to playlist)
}

/**
 * Runs on the default dispatcher and suspends until the screen has been started. This overload
 * records a play count and may start IPFS before it opens ProgramDetailActivity.
 */
suspend fun Context.programDetail(
    program: Program, episode: Int? = null, display: String? = null, history: History? = null,
    formPlaylistId: String? = null, origin: String? = null
) {
    asyncOn(defaultDispatcher()) {
        // When episode is null the predicate is always false, so resourceId is null. With episode
        // 2 it is the id of the first resource whose episode is 2, or null if no resource matches.
        val resourceId = program.resources?.firstOrNull { episode != null && it.episode == episode }?.id
        this@programDetail.playCount(origin ?: "unknown", program.id, resourceId)
        val ipfs = app.ipfsService
        // IPFS is started only if a service exists and it is not working, not initialised and not
        // already starting. This keeps repeated calls from starting it twice.
        if (ipfs != null && !ipfs.working && !app.ipfsCenterInited && !app.ipfsStarting) {
            app.ipfsService?.start(this@programDetail.offline())
        }
        // Note that the "hotPlaylist" extra here carries the playlist id string, not a Playlist
        // object.
        this@programDetail.startActivity<ProgramDetailActivity>(
            "program" to program,
            "episode" to episode,
            "display" to display,
            "history" to history,
            "hotPlaylist" to formPlaylistId
        )
        Log2.debug("startActivity I_EPISODE =  $episode   I_DISPLAY = $display   ", "PROGRAM_DETAIL")
    }.await()
}

/**
 * Fetch-then-open overload. The success callback replaces the default navigation entirely.
 * recommendId is used only for the request and is not passed on to the detail screen.
 */
fun Context.programDetail(
    programId: String?, programService: ProgramApi = createService(ProgramApi::class), loadding: Loading? = LoadingDialog(this),
    origin: String? = null, recommendId: String? = null, history: History? = null, episode: Int? = null,
    success: (suspend (Program) -> Unit)? = null
) {
    // A null or empty id returns before the loader starts, so there is nothing to stop.
    if (programId.isNullOrEmpty()) {
        shortToastRes(this, R.string.program_does_not_exist)
        return
    }
    Log2.debug("start load with new fun", "PROGRAM_DETAIL")
    loadding?.start()
    val loadChain = chain {
        runOn {
            // only known tab names are passed on as origin
            programService.getProgram(programId, if (origin in TabNames.tabs) origin else null, recommendId)
        }
    } end { tribute ->
        Log2.debug("start done:$tribute", "PROGRAM_DETAIL")
        // The navigation inside this handler needs both a successful tribute and a non-null value.
        // A success with null data still shows the "does not exist" toast.
        if (tribute.success) {
            val program = (tribute.data as SingleData<Program>).value
            if (program != null) {
                // Without a callback, the handler delegates to the suspend overload above. That
                // overload records the play count with the same origin and passes on episode and
                // history.
                if (success != null)
                    success(program)
                else
                    this@programDetail.programDetail(program, episode, history = history, origin = origin)
            } else {
                shortToastRes(this@programDetail, R.string.program_does_not_exist)
            }
        } else {
            shortToastText(this@programDetail, tribute.message)
        }
        Log2.debug("done", "PROGRAM_DETAIL")
    }
    // The failure handler shows a generic toast and does not use the throwable beyond logging it.
    loadChain.onFailure { _, throwable ->
        Log2.debug("start failed:\n${throwable.message}", "PROGRAM_DETAIL")
        shortToastRes(this@programDetail, R.string.failed_for_program)
    }
    // The timeout handler shows its own toast, separate from the failure handler.
    loadChain.onTimeout(15000L) {
        Log2.debug("start timeout:\n", "PROGRAM_DETAIL")
        shortToastRes(this@programDetail, R.string.timeout_for_program)
    }
    // stop is wrapped in runCatching so that an exception from the loader cannot skip destory on
    // the chain.
    loadChain.onFinally {
        runCatching { loadding?.stop() }
        it.destory()
    }
    loadChain.call(defaultDispatcher())
}

fun Context.movieDetail(program: Program) {
    startActivity<ProgramInfoDetailActivity>("program" to program)
}

/**
 * Reuses the program fetch but swaps the default navigation for ProgramInfoDetailActivity through
 * the success callback.
 */
fun Context.movieDetail(programId: String?, programService: ProgramApi = createService(ProgramApi::class), loadding: Loading? = LoadingDialog(this)) {
    programDetail(programId, programService, loadding, success = { movieDetail(it) })
}

/**
 * When not logged in, this opens the login screen and drops the block. The block is not run after
 * the user logs in.
 */
fun Context.needLogin(loginBlock: () -> Unit) {
    if (isLoggedIn()) {
        loginBlock()
    } else {
        login()
    }
}

/**
 * The block runs only when the network type is anything but NONE; otherwise the user gets a toast.
 */
fun Context.needNet(block: () -> Unit) {
    if (networkType == NetworkType.NONE) {
        shortToastRes(this, R.string.no_network_currently)
    } else {
        block()
    }
}

/**
 * Routes a push message. How it navigates depends on whether the app currently has an activity.
 */
fun Context.openJPush(pushData: PushData) {
    // With no current activity, the target screen is opened directly from this context.
    if (app.currentActivity() == null) {
        Log2.debug("elseOpen $pushData", "PushMessageReceiver")
        when (pushData.redirectType) {
            "playList" -> {
                // loadding is null so no dialog is created. The callback replaces the default
                // navigation so it can set its own flags.
                playlistDetail(pushData.redirectId, loadding = null) { playlist ->
                    Log.e("PushMessageReceiver", "[playlistDetail] start")
                    val intent = Intent(this, PlaylistDetailActivity::class.java)
                    intent.putExtra("hotPlaylist", playlist as Parcelable)
                    // FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when starting
                    // an activity from a context that is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
            "programme" -> {
                // Same start guard as in programDetail, but it uses the application's offline()
                // rather than this context's.
                val ipfs = app.ipfsService
                if (ipfs != null && !ipfs.working && !app.ipfsCenterInited && !app.ipfsStarting) {
                    app.ipfsService?.start(app.offline())
                }
                // The play count is recorded with origin "push" before the activity starts. For
                // example, with history.episode 3 and resources for episodes 1 to 5, the episode-3
                // resource id is used; with no history, the first resource's id is used; with no
                // resources, the id is null.
                programDetail(pushData.redirectId, loadding = null, success = { program ->
                    Log.e("PushMessageReceiver", "[programDetail] result")
                    // the resource of the watched episode, else the first one
                    val resourceId = program.resources?.firstOrNull {
                        val history = program.history
                        history != null && it.episode == history.episode
                    }?.id ?: program.resources?.firstOrNull()?.id
                    playCount("push", pushData.redirectId, resourceId)
                    val intent = Intent(this, ProgramDetailActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("program", program as Parcelable)
                    startActivity(intent)
                })
            }
            else -> {
                // Any other redirect type just brings up MainActivity.
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    } else {
        // When an activity is showing, the push is handed to PushChainActivity instead.
        pushChain(pushData)
    }
}

/**
 * Opens settings with "type" 2 and calls success only when the returned result code matches. This
 * uses startForResult rather than resultCallbacks.
 */
fun AnkoActivity.playNetSet(success: () -> Unit) {
    val intent = Intent(this, SettingActivity::class.java)
    intent.putExtra("type", 2)
    // result code 666 signals success
    startForResult(intent) { code, _ -> if (code == 666) success() }
}

fun Context.playlistDetail(playlist: Playlist, isHot: Boolean = false) {
    startActivity<PlaylistDetailActivity>("hotPlaylist" to playlist, "isHotPlaylist" to isHot)
}

/**
 * Same fetch-then-open flow as the program overload, for playlists.
 */
fun Context.playlistDetail(
    playlistId: String?, isHot: Boolean = false, playlistService: PlaylistApi = createService(PlaylistApi::class),
    loadding: Loading? = LoadingDialog(this), success: (suspend (Playlist) -> Unit)? = null
) {
    if (playlistId.isNullOrEmpty()) {
        shortToastRes(this, R.string.playlist_does_not_exist)
        return
    }
    loadding?.start()
    val loadChain = chain {
        runOn {
            // isHot picks the hot-playlist endpoint over the regular one. The fallback navigation
            // also passes isHot on.
            if (isHot) playlistService.hotPlaylist(playlistId) else playlistService.playlist(playlistId)
        }
    } end { tribute ->
        tribute?.let {
            // A null tribute skips every branch, so no toast is shown; only the finally handler
            // then runs.
            if (it.success) {
                val playlist = (it.data as SingleData<Playlist>).value
                if (playlist != null) {
                    if (success != null)
                        success(playlist)
                    else
                        this@playlistDetail.playlistDetail(playlist, isHot)
                } else {
                    shortToastRes(this@playlistDetail, R.string.playlist_does_not_exist)
                }
            } else {
                shortToastText(this@playlistDetail, it.message)
            }
        }
    }
    loadChain.onFailure { _, _ ->
        shortToastRes(this@playlistDetail, R.string.failed_for_playlist)
    }
    loadChain.onTimeout(15000L) {
        shortToastRes(this@playlistDetail, R.string.timeout_for_playlist)
    }
    loadChain.onFinally {
        runCatching { loadding?.stop() }
        it.destory()
    }
    loadChain.call(defaultDispatcher())
}

fun Context.socialActivity(userId: String, title: String, isFans: Boolean) {
    startActivity<SocialActivity>("user" to userId, "isFans" to isFans, "title" to title)
}

fun Context.toFeedback(reportId: String? = null, type: Int = 0) {
    startActivity<FeedbackActivity>("reportId" to reportId, "type" to type)
}

/**
 * Sends a broadcast rather than starting an activity, so the receiver registered for that action
 * decides what happens.
 */
fun Context.toHome() {
    sendBroadcast(Intent("com.alrelix.tv.toHome"))
}

fun Context.trendDetail() {
    startActivity<TrendActivity>()
}

fun Context.userDetail(user: User) {
    startActivity<PersonDetailActivity>("user" to user)
}

/**
 * Unlike the other fetch overloads, the loader defaults to null here, so nothing is shown unless
 * the caller passes one.
 */
fun Context.userDetail(
    userId: String?, userService: ApiService = createService(ApiService::class), loadding: Loading? = null,
    success: (suspend (User) -> Unit)? = null
) {
    if (userId.isNullOrEmpty()) {
        shortToastRes(this, R.string.user_does_not_exist)
        return
    }
    loadding?.start()
    val loadChain = chain {
        runOn {
            userService.userDetail(userId)
        }
    } end { tribute ->
        Log2.debug("start done:$tribute", "PROGRAM_DETAIL")
        if (tribute.success) {
            val user = (tribute.data as SingleData<User>).value
            if (user != null) {
                if (success != null)
                    success(user)
                else
                    this@userDetail.userDetail(user)
            } else {
                shortToastRes(this@userDetail, R.string.failed_for_userinfo)
            }
        } else {
            shortToastText(this@userDetail, tribute.message)
        }
    }
    loadChain.onFailure { _, _ ->
        shortToastRes(this@userDetail, R.string.failed_for_userinfo)
    }
    loadChain.onTimeout(15000L) {
        Log2.debug("start timeout:\n", "PROGRAM_DETAIL")
        shortToastRes(this@userDetail, R.string.timeout_for_userinfo)
    }
    loadChain.onFinally {
        runCatching { loadding?.stop() }
        it.destory()
    }
    loadChain.call(defaultDispatcher())
}

// returns true when IPFS was still not ready at the limit, or the check failed
suspend fun waitIpfs(): Boolean = asyncOn {
    // i counts milliseconds waited. The loop polls every 200, so it makes at most 100 delays
    // before i reaches 20000.
    var i = 0
    var timedOut = true
    try {
        while (!app.ipfsCenterInited && i < 20000) {
            // The log fires when i is 0, 4000, 8000, 12000 and 16000, which is five times on a
            // full wait.
            if (i % 4000 == 0) Log2.debug("IPFS READYING...", "IPFS")
            delay(200L)
            i += 200
        }
        // A wait that ends with IPFS ready at, for example, i = 1400 gives false. On an exception,
        // timedOut keeps its initial true.
        timedOut = i >= 20000
    } catch (e: Exception) {
        e.printStackTrace()
    }
    timedOut
}.await()

/**
 * This does something only when the context is an AnkoActivity; for any other context the call
 * does nothing. The selected avatar string comes back through the "avatar" extra.
 */
fun Context.avatartSet(selected: String? = null, blo: (String) -> Unit) {
    if (this is AnkoActivity) {
        val requestCode = ViewCompat.generateViewId()
        resultCallbacks.put(requestCode) { resultCode, intent ->
            if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra("avatar")?.let { blo(it) }
            }
        }
        startActivityForResult<AvatarActivity>(requestCode, "avatar" to selected)
    }
}

fun Context.web(url: String, title: String? = null) {
    startActivity<WebActivity>("uri" to if (url.indexOf("http") < 0) "https://$url" else url, "title" to title)
}

fun Context.commentDetail(comment: Comment) {
    startActivity<CommentDetailActivity>("comment" to comment)
}

/**
 * Like needLogin, but it reads the current user and runs the block with that user as receiver.
 */
fun Context.withLogin(loginBlock: User.() -> Unit) {
    val user = currentUser()
    if (user != null) {
        loginBlock(user)
    } else {
        login()
    }
}

/**
 * Returns the edited playlist through the same "hotPlaylist" key used to send it.
 */
fun AnkoActivity.editPlaylisInfo(playlist: Playlist, blo: (Playlist) -> Unit) {
    val requestCode = ViewCompat.generateViewId()
    resultCallbacks.put(requestCode) { code, intent ->
        if (code == Activity.RESULT_OK && intent != null) {
            intent.getParcelableExtra<Playlist>("hotPlaylist")?.let { blo(it) }
        }
    }
    startActivityForResult<PlaylistInfoManageActivity>(requestCode, "hotPlaylist" to playlist)
}

fun Context.imageView(url: String, title: String = "") {
    startActivity<ImageViewActivity>("url" to url, "title" to title)
}

/**
 * Opens the same detail screen with "isLocal" set to true and an explicit resource. Unlike
 * programDetail, it records no play count and does not start IPFS.
 */
fun Context.localProgramDetail(program: Program, episode: Int? = null, display: String? = null,
                               resource: String? = null, history: History? = null) {
    startActivity<ProgramDetailActivity>(
        "program" to program,
        "episode" to episode,
        "display" to display,
        "resource" to resource,
        "history" to history,
        "isLocal" to true
    )
}

/**
 * Both needLogin and withLogin land here with isToHome false.
 */
fun Context.login(isToHome: Boolean = false) {
    startActivity<PasswordLoginActivity>("isToHome" to isToHome)
}

fun Context.morePrograms(navigation: Navigation) {
    morePrograms(navigation.id, navigation.total)
}

fun Context.morePrograms(navigationId: String?, total: Int = 0) {
    startActivity<ProgramMoreActivity>("navigation" to navigationId, "navigationTotal" to total)
}

fun Context.search(type: Int) {
    startActivity<SearchActivity>("type" to type)
}

/**
 * Runs in a coroutine on the default dispatcher. It opens settings once waitIpfs returns, even if
 * IPFS never became ready, and then stops the loader.
 */
fun Context.setting(loadding: Loading = LoadingDialog(this)) {
    launchCoroutine(defaultDispatcher()) {
        loadding.start()
        waitIpfs()
        startActivity<SettingActivity>()
        loadding.stop()
    }
}

/**
 * From an Activity this starts for a result with request code 66; from any other context it is a
 * plain start, so no result can come back.
 */
fun Context.register(isToHome: Boolean = false, isInitialization: Boolean = false) {
    val intent = Intent(this, RegisterActivity::class.java)
    intent.putExtra("isToHome", isToHome)
    intent.putExtra("register", 1)
    intent.putExtra("INITIALIZATION_LOGIN", isInitialization)
    val activity = this as? Activity
    if (activity != null) {
        activity.startActivityForResult(intent, 66)
    } else {
        startActivity(intent)
    }
}

fun Context.shortVideoDetail(shortVideo: ShortVideo, isLocal: Boolean = false, seekOnStart: Long = 0L) {
    val pageName = if (this is MtaActivity) this.pageName else "unknown"
    // Each open records a CLICK action on the short video, with the page name and the current
    // user's id, which is null when nobody is logged in.
    Reporter.instance.action
            .addAction(ActionType.CLICK, pageName, currentUser()?.id, TargetType.ShortVideo, shortVideo.id)
    startActivity<FoundDetailActivity>("shortVideo" to shortVideo, "isLocal" to isLocal, "seekOnStart" to seekOnStart)
}

/**
 * Same fetch-then-open flow, for short videos.
 */
fun Context.shortVideoDetail(
    id: String?, seekOnStart: Long = 0L, shortVideoService: ShortVideoApi = createService(ShortVideoApi::class),
    loadding: Loading? = LoadingDialog(this), success: (suspend (ShortVideo) -> Unit)? = null
) {
    if (id.isNullOrEmpty()) {
        shortToastRes(this, R.string.short_video_does_not_exist)
        return
    }
    loadding?.start()
    val loadChain = chain {
        // The !! cannot fail here because the empty-id check above already returned for null.
        runOn { shortVideoService.getShortVideo(id!!) }
    } end { tribute ->
        Log2.debug("start done:$tribute", "PROGRAM_DETAIL")
        if (tribute.success) {
            val video = (tribute.data as SingleData<ShortVideo>).value
            if (video != null) {
                if (success != null)
                    success(video)
                else {
                    // The default path waits for IPFS before opening the video, and it opens the
                    // video whether or not the wait ran out. A caller-supplied callback skips this
                    // wait.
                    waitIpfs()
                    this@shortVideoDetail.shortVideoDetail(video, seekOnStart = seekOnStart)
                }
            } else {
                shortToastRes(this@shortVideoDetail, R.string.failed_for_short_video)
            }
        } else {
            shortToastText(this@shortVideoDetail, tribute.message)
        }
    }
    loadChain.onFailure { _, _ ->
        shortToastRes(this@shortVideoDetail, R.string.failed_for_short_video)
    }
    loadChain.onTimeout(15000L) {
        Log2.debug("start timeout:\n", "PROGRAM_DETAIL")
        shortToastRes(this@shortVideoDetail, R.string.timeout_for_short_video)
    }
    loadChain.onFinally {
        runCatching { loadding?.stop() }
        it.destory()
    }
    loadChain.call(defaultDispatcher())
}

/**
 * Passes the whole push payload to PushChainActivity under "PushMessage", with the same CLEAR_TOP
 * and NEW_TASK flags used for direct push navigation.
 */
fun Context.pushChain(pushData: PushData) {
    val intent = Intent(this, PushChainActivity::class.java)
    intent.putExtra("PushMessage", pushData as Parcelable)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}
