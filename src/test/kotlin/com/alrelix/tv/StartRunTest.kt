/*
 * Launches the app as a launcher would, from StartActivity through MainActivity to its
 * HomeListFragment, against a StandInServer. The server's seed is rewritten to offer an apk on the
 * server's own port. The tests check the start screen's ad and skip button, the home list's
 * paging, a card opening a programme page with a playable source, and the update dialog. A
 * screen's started activities are popped from the shadow application's queue and built with
 * Robolectric, while the local waitFor advances the main looper between polls. run proceeds only
 * when the start property is true, and dumps each screen's texts and a PNG.
 */
package com.alrelix.tv

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrelix.tv.appear.activity.MainActivity
import com.alrelix.tv.appear.activity.StartActivity
import com.alrelix.tv.appear.activity.guess.NavigationProgramItemView
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.appear.activity.global.WebActivity
import com.alrelix.tv.model.entity.NavigationProgram
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.Page
import org.junit.Assert.assertEquals
import com.alrelix.tv.appear.fragment.HomeListFragment
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.StandInServer

/**
 * The start command (README): `-Dtest=StartRunTest#run -Dstart=true` starts the program from its launcher
 * against the stand-in server, prints each screen's visible texts and saves a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            // The server's version names its own apk route, so an update can be downloaded from it
            val port = ServerSocket(0).use { it.localPort }
            // The seed's empty apk url is replaced with this port's /ipfs/apk route, so the port
            // must be known before the server starts. It was found by binding ServerSocket(0) and
            // closing it at once.
            val seed = File("stubs/server/seed.json").readText()
                    .replace("\"url\":\"\"", "\"url\":\"http://127.0.0.1:$port/ipfs/apk\"")
            // The rewritten seed goes to a temp file, which is passed with the chosen port.
            server = StandInServer(File.createTempFile("seed", ".json").apply { writeText(seed) }, port).start()
            System.setProperty("alrelix.api.hosts", server.baseUrl)
            standInNode(server)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Unlike the package-level waitFor, this advances the main looper 100 ms per round and returns
     * the first non-null value. It throws AssertionError after 20 s.
     */
    private fun <T> waitFor(get: () -> T?): T {
        val until = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The HomeListFragment sits one level down, inside a fragment of MainActivity, so the child
     * fragment managers are searched. It is null until it is attached.
     */
    private fun homeList(main: MainActivity) = main.supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<HomeListFragment>().firstOrNull()

    // As the launcher would: StartActivity from the package's launch intent, then what it starts
    private fun startToHome(shown: (Activity) -> Unit = {}): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) // allowed, as the node's start asks
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val start = Robolectric.buildActivity(StartActivity::class.java, launch).setup().get()
        // Waits until the start screen's countdown is running, and only then calls shown.
        waitFor { start.isCounting.takeIf { it } }
        shown(start)
        // Each call pops the started-activity queue, so intents for other activities are dropped
        // until MainActivity's appears.
        val next = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Home counts as reached once the list's adapter has items.
        waitFor { homeList(main)?.takeIf { it.iAdapter.itemCount > 0 } }
        return main
    }

    /**
     * Collects visible TextView texts depth-first. A view that is not VISIBLE hides its whole
     * subtree, and blank texts are skipped.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: ${texts(root)}")
        // Width and height are raised to at least 1, because createBitmap rejects a zero size, as
        // a view not yet laid out would give.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The directory comes from the start.out property (default target) and is created if
        // missing. The file is named after the activity class.
        File(System.getProperty("start.out", "target"), "${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
                .outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun run() {
        // Unless run with -Dstart=true, the test is skipped rather than failed.
        assumeTrue(System.getProperty("start") == "true")
        val main = startToHome { show(it) }
        show(main)
        val page = openFirstCard(main)
        println("playing ${page.player.url}")
        show(page)
    }

    @Test
    fun startReachesHomeList() {
        val list = homeList(startToHome())!!
        assertTrue(list.iAdapter.itemCount > 0)
    }

    /**
     * Depth-first search for the first NavigationProgramItemView at or below v.
     */
    private fun card(v: View): NavigationProgramItemView? = v as? NavigationProgramItemView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { card(g.getChildAt(it)) } }

    // A tap on the first card of the home list, then the programme page it starts, until its player has a source
    private fun openFirstCard(main: MainActivity): ProgramDetailActivity {
        // Waits for a card to exist, then clicks the cover view inside it.
        waitFor { card(homeList(main)!!.requireView()) }.findViewById<View>(R.id.coverId).performClick()
        val next = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ProgramDetailActivity::class.java.name } }
        val page = Robolectric.buildActivity(ProgramDetailActivity::class.java, next).setup().get()
        // Waits until the player's url is non-null.
        waitFor { page.player.url }
        return page
    }

    @Test
    fun aTapOnAHomeCardOpensAndPlaysTheProgramme() {
        val main = startToHome()
        val card = waitFor { card(homeList(main)!!.requireView()) }
        val page = openFirstCard(main)
        // The card's programmeId must match the id of the programme the page shows.
        assertEquals(card.program?.programmeId, page.program?.id)
        val shown = page.program!!
        val about = page.findViewById<TextView>(R.id.aboutId).text
        // The about text must begin with the last resource's episode and the total episodesCount.
        // The text itself is the failure message.
        assertTrue(about.toString(), about.startsWith("Updated to episode ${shown.resources!!.last().episode}, ${shown.episodesCount} in all"))
    }

    @Test
    fun tapOnTheStartAdOpensHomeAndTheAdsLink() {
        val start = Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Waits until the ad view has a click listener, then taps it.
        waitFor { start.adView.takeIf { it.hasOnClickListeners() } }.performClick()
        // The last started comes first
        val started = listOf(shadowOf(app).nextStartedActivity, shadowOf(app).nextStartedActivity)
        assertEquals(listOf(WebActivity::class.java.name, MainActivity::class.java.name), started.map { it.component?.className })
        // The ad's link, passed in the "uri" extra, is the server's share path for p1.
        assertEquals(server.baseUrl + "share/p1", started[0].getStringExtra("uri"))
    }

    @Test
    fun skipTappedAsTheCountEndsStartsHomeOnce() {
        var skip: View? = null
        startToHome { skip = it.findViewById(R.id.closeId) }
        skip!!.performClick()
        // startToHome already popped the MainActivity start made by the countdown.
        // generateSequence drains the rest of the queue, and the skip tap must not have added a
        // second one.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun anotherBatchOfAOnePageRowStartsAgainFromTheFirstPage() {
        val list = homeList(startToHome())!!
        // Asks for another batch of the home list.
        list.view!!.findViewById<View>(R.id.changeButtonId).performClick()
        val popular = list.iAdapter.items.first { it is Navigation && it.id == "n1" } as Navigation
        // Waits until the "n1" navigation's page is back at Page.ORIGIN_PAGE; with only one page,
        // the next batch wraps to the first.
        waitFor { popular.page?.takeIf { it.page == Page.ORIGIN_PAGE } }
        // The row's programmes must again be the first page's p1, p2 and p3.
        assertEquals(listOf("p1", "p2", "p3"), list.iAdapter.items.filter { it.displayId == "n1" && it is NavigationProgram }.map { (it as NavigationProgram).programmeId })
    }

    @Test
    fun newerVersionOnServerBringsUpdateDialog() {
        // Lowers the installed versionName so the server's version is newer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.0.0"
        val main = startToHome()
        waitFor { main.updateDialog.isShowing.takeIf { it } }
    }
}
