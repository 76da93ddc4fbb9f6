/*
 * Checks what PersonalFragment lists and where the app's screens lead. The helpers click a view or
 * the nearest clickable ancestor found by text or id. They then poll the started intents and
 * return the simple class name of the screen opened, or null after 3 s. One case tries the profile
 * tabs while logged out and again after logIn. Another walks links from login, settings, search,
 * notifications, a playlist, the collection dialog and the downloads lists.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.tv.initApp
import com.alrelix.tv.logIn
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.MainActivity
import com.alrelix.tv.appear.activity.account.PasswordLoginActivity
import com.alrelix.tv.appear.activity.download.DownloadActivity
import com.alrelix.tv.appear.activity.palylist.PlaylistDetailActivity
import com.alrelix.tv.appear.activity.personal.notification.NotificationActivity
import com.alrelix.tv.appear.activity.search.SearchActivity
import com.alrelix.tv.appear.activity.setting.SettingActivity
import com.alrelix.tv.appear.view.dialog.CollectionDialog
import com.alrelix.tv.currentUser
import com.alrelix.tv.logout
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.saveUser
import com.alrelix.tv.service.DownloadService
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PersonalFragmentTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun showsTheUsersHistoryAndProgrammesToBeSeen() {
        val app = initApp()
        val programs = createService(ProgramApi::class)
        runBlocking {
            // One history for "p2" and one to-be-seen entry for "p3" give each adapter one item.
            createService(ApiService::class).login("13800000001", "123456").value!!.saveUser(app)
            programs.postHistory(jsonBody("type" to 0, "episode" to 1, "progress" to 30, "targetId" to "p2"))
            programs.postWaitToPlay(jsonBody("programmes" to listOf(mapOf("id" to "p3", "episode" to 1))))
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val me = PersonalFragment()
        // commitNow adds the fragment at once into the content container, so its adapters exist
        // when polled.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        waitFor { me.historyAdapter.items.isNotEmpty() && me.programAdapter.items.isNotEmpty() }
        // The history row's programme is "p2", titled "City Lights". The to-be-seen row is "p3",
        // "Deep Sea".
        assertEquals(listOf("City Lights"), me.historyAdapter.items.map { it.programme?.title })
        assertEquals(listOf("Deep Sea"), me.programAdapter.items.map { it.title })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)

    /**
     * Returns the first TextView, depth-first, whose text equals `text` exactly, or null.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Clicks [view] (or the row holding it) and names the screen [activity] starts (setting() starts it after a wait off the main thread). */
    private fun opened(activity: Activity, view: View?): String? {
        // Walks from the view up through its parents and clicks the first one with a click
        // listener. first() throws if none has one.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Polls for up to 3 s, idling the looper each round and sleeping 20 ms between tries.
        // Intents with no component are skipped.
        val until = System.currentTimeMillis() + 3000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < until) {
            idle()
            // the storage permission that MainActivity's node start asks for is not a screen
            next = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }
            if (next == null) Thread.sleep(20)
        }
        // Returns only the simple class name, for example "SearchActivity", or null when nothing
        // started.
        return next?.component?.className?.substringAfterLast('.')
    }

    /**
     * Finds the view showing the string resource under `root` (the window by default) and returns
     * the screen it opens.
     */
    private fun Activity.opens(text: Int, root: View = window.decorView) = opened(this, root.withText(getString(text)))

    /**
     * Builds the activity with or without the intent, runs setup, and idles once so posted work
     * runs before lookups.
     */
    private inline fun <reified A : Activity> open(intent: Intent? = null): A =
        (if (intent == null) Robolectric.buildActivity(A::class.java) else Robolectric.buildActivity(A::class.java, intent)).setup().get().also { idle() }


    @Test
    fun theTabsOpenTheUsersScreensAndTheLoginForThoseThatNeedAUser() {
        val app = RuntimeEnvironment.getApplication()
        // Starting logged out sends the user-only screens to login.
        logout(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) // the node starts; settings wait for it
        val main = open<MainActivity>()
        // Waits for the node to come up before any screen that waits on it is opened.
        waitFor { com.alrelix.tv.app.ipfsCenterInited }
        assertEquals("DownloadActivity", opened(main, main.findViewById(R.id.downloadRadioId)))
        assertEquals("SearchActivity", opened(main, main.findViewById(R.id.searchButtonId)))
        main.findViewById<View>(R.id.meRadioId).performClick()
        idle()
        // The profile fragment is tagged with its radio id as a string.
        val me = main.supportFragmentManager.findFragmentByTag(R.id.meRadioId.toString())!!.requireView()
        val userScreens = listOf(R.string.my_follow, R.string.my_notification, R.string.my_dynamic, R.string.edit_info, R.string.my_integral)
        // All five user-only entries open PasswordLoginActivity while no one is logged in.
        assertEquals(List(5) { "PasswordLoginActivity" }, userScreens.map { main.opens(it, me) })
        // History, to-be-seen and settings open without a user.
        assertEquals(listOf("HistoryActivityUp", "TobeSeenActivity", "SettingActivity"),
            listOf(R.string.play_history, R.string.tobe_seen, R.string.setting).map { main.opens(it, me) })
        logIn()
        // After logIn, the same five entries open their own screens, in the same order.
        assertEquals(listOf("FollowActivityUp", "NotificationActivity", "TrendActivity", "InfoActivity", "IntegralActivity"), userScreens.map { main.opens(it, me) })
    }

    @Test
    fun screensLinkToTheScreensTheyLeadTo() {
        val app = RuntimeEnvironment.getApplication()
        // logIn comes first, because the playlist below is created by currentUser().
        logIn()
        val login = open<PasswordLoginActivity>()
        assertEquals(listOf("CodeLoginActivity", "ForgetPasswordActivity"), listOf(R.string.code_login, R.string.forget_password).map { login.opens(it) })
        assertEquals("AccountSetActivity", open<SettingActivity>().opens(R.string.account_safe))
        assertEquals("FilterActivity", open<SearchActivity>().opens(R.string.advanced_search))
        val notices = open<NotificationActivity>()
        assertEquals(listOf("NotificationLikeActivity", "NotificationCommentActivity", "NotificationFollowActivity", "NotificationSystemActivity"),
            listOf(R.id.likeId, R.id.commandId, R.id.attentionId, R.id.noticeId).map { opened(notices, notices.findViewById(it)) })
        val playlist = open<PlaylistDetailActivity>(Intent().putExtra("hotPlaylist", Playlist("pl1", "Favourites", creator = currentUser()) as Parcelable))
        assertEquals(listOf("PlaylistCommentActivity", "PlaylistInfoManageActivity"), listOf(R.string.comment, R.string.about_play_list).map { playlist.opens(it) })
        assertEquals("PlaylistInfoActivity", opened(playlist, playlist.findViewById(R.id.coverId)))
        val host = open<FragmentActivity>()
        // The dialog shown for "p1" has its own window, so the new-playlist entry is looked up
        // there.
        val collection = CollectionDialog(host).apply { show("p1") }
        assertEquals("PlaylistCreateActivity", host.opens(R.string.new_play_list, collection.window!!.decorView))

        Fresco.initialize(app)
        val downloads = open<DownloadActivity>()
        // The two programmes differ only in ids, titles and the first two counts of their resource
        // (10 and 10 here, 3 and 10 below).
        val done = DProgram("p1", "City Lights", "h.jpg", "v.jpg", 1,
            arrayListOf(DResource("r1", "p1", 10, 10, "QmA", "720", 1, 60, size = 10, displayName = "ep1")), true)
        val running = DProgram("p2", "Deep Sea", "h.jpg", "v.jpg", 1,
            arrayListOf(DResource("r2", "p2", 3, 10, "QmB", "720", 1, 60, size = 10, displayName = "ep1")), true)
        // The download screen fills its lists from this broadcast: the DProgram list under
        // I_DPROGRAMS, sent as QUERY_INFO_RESULT.
        app.sendBroadcast(Intent(DownloadService.QUERY_INFO_RESULT).putParcelableArrayListExtra(DownloadService.I_DPROGRAMS, arrayListOf(done, running)))
        idle()
        // Gathers the first fragment's lists in view order. The first row of each list is clicked
        // below.
        val lists = (downloads.fragments[0] as Fragment).requireView().recyclers()
        // The running programme's row also shows its progress (the row had no progress bar: renderProgress threw).
        assertEquals(listOf("DownloadDetailActivity", "DownloadComplatedActivity"), lists.map { opened(downloads, it.getChildAt(0)) })
        downloads.finish()
    }

    /**
     * Collects every RecyclerView under a view, depth-first.
     */
    private fun View.recyclers(): List<RecyclerView> = when (this) {
        is RecyclerView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).recyclers() }
        else -> listOf()
    }
}
