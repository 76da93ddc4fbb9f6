/*
 * Checks what DownloadActivity lists, fed in two ways. In one, DownloadService.QUERY_INFO_RESULT
 * is broadcast with a programme list. In the other, the IOProxy store under DownloadService.TASKS
 * is seeded and a real DownloadService answers the activity's start requests. serve hands every
 * pending started-service intent to one lazily created service and idles the main looper. It then
 * calls relayout, which measures and lays out the decor view at 1080x1920 so RecyclerView rows
 * exist to be searched. views flattens the view tree, and completedRows keeps the rows that carry
 * a count view.
 */
package com.alrelix.tv.appear.activity.download

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrelix.rely.formateSize
import com.alrelix.tv.R
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.service.DownloadService
import com.alrelix.tv.support.IOProxy
import com.alrelix.view.component.header.HeaderView
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the download service reports is listed: finished programmes in the programme tab. */
@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun finishedProgrammesAreListedInTheirTab() {
        // Fresco has to be initialised before the activity inflates its image views.
        Fresco.initialize(app)
        val activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val film = DProgram("p1", "City Lights", "h.jpg", "v.jpg", 1,
            arrayListOf(DResource("r1", "p1", 10, 10, "QmA", "720", 1, 60, size = 10, displayName = "ep1")), true)
        val clip = DProgram("s1", "A clip", "h.jpg", "v.jpg", 1,
            arrayListOf(DResource("r2", "s1", 10, 10, "QmB", "720", 1, 60, size = 10, displayName = "clip")), false)
        // Two programmes are broadcast: film with its final flag true and clip with it false.
        app.sendBroadcast(Intent(DownloadService.QUERY_INFO_RESULT).putParcelableArrayListExtra(DownloadService.I_DPROGRAMS, arrayListOf(film, clip)))
        shadowOf(Looper.getMainLooper()).idle()
        // Only film is expected in the first tab, so its dataSum is 1, not 2.
        assertEquals(1, activity.fragments[0]?.dataSum)
        activity.finish()
    }

    @Test
    fun completedRowNamesTheProgrammeItsEpisodesAndSize() {
        // Two episodes of 1048576 bytes each; the row's size is expected to be their sum, 2097152,
        // run through formateSize.
        val episodes = (1..2).map { DResource("p2-e$it", "p2", 1048576, 1048576, "Qmp2e${it}d480", "480", it, 60, size = 1048576, displayName = "480P") }
        // The programme's own count field is 3, but the row is expected to read 2, the number of
        // resources it actually holds.
        val activity = downloadTab(DProgram("p2", "City Lights", "h.jpg", "v.jpg", 3, ArrayList(episodes), true))
        val row = completedRows(activity).single()
        assertEquals("City Lights", row.text(R.id.titleId))
        assertEquals(activity.getString(R.string.video_count_with, 2), row.text(R.id.countId))
        assertEquals(2097152L.formateSize(), row.text(R.id.sizeId))
    }

    @Test
    fun aChosenDownloadIsDeletedFromTheListAndTheStore() {
        val done = { id: String, title: String -> DProgram(id, title, "", "", 1, arrayListOf(DResource("$id-e1", id, 10, 10, "Qm$id", "480", 1, 60, size = 10, displayName = "480P")), true) }
        val activity = downloadTab(done("p1", "Mountain River"), done("p2", "City Lights"))
        // Clicking the header's right view enters choose mode; the relayout lets the rebuilt rows
        // be found before one is clicked.
        activity.findViewById<HeaderView>(R.id.headerId)!!.rightView.performClick()
        relayout(activity)
        completedRows(activity).first { it.text(R.id.titleId) == "City Lights" }.performClick()
        assertEquals(1, activity.chooseCount)

        activity.deleteView.performClick()
        // The delete only issues a service request; serve runs it through DownloadService so that
        // both the list and the stored TASKS map change.
        serve(activity)
        assertEquals(listOf("Mountain River"), completedRows(activity).map { it.text(R.id.titleId) })
        // Only p1 is left in the store under TASKS, matching the single remaining row.
        assertEquals(setOf("p1"), IOProxy[DownloadService.TASKS, HashMap<String, DProgram>()].keys)
    }

    @Test
    fun downloadingRowsFollowTheProgrammesThatTheServiceReports() {
        Fresco.initialize(app)
        val activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        // running builds a one-episode programme whose third argument varies per call; the shown
        // progress text is expected to change with it.
        val running = { id: String, done: Long -> DProgram(id, id, "", "", 1, arrayListOf(DResource("$id-e1", id, done, 10, "Qm$id", "480", 1, 60, size = 10, displayName = "480P")), true) }
        fun report(vararg programs: DProgram) {
            app.sendBroadcast(Intent(DownloadService.QUERY_INFO_RESULT).putParcelableArrayListExtra(DownloadService.I_DPROGRAMS, arrayListOf(*programs)))
            // The main looper's clock is advanced one second and the view relaid out, twice, so
            // delayed work posted after the broadcast runs and its rows are laid out before
            // shown() reads them.
            repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); relayout(activity) }
        }
        fun shown() = views(activity.window.decorView).filter { it.id == R.id.processingAboutId }.map { (it as TextView).text.toString() }
        val progress = { done: Long -> done.formateSize() + "/" + 11L.formateSize() }
        // Reported order drives the rows. p1 and then p2 show [2, 5]; dropping p1 leaves [5];
        // re-adding p1 after p2 shows [5, 2].
        report(running("p1", 2))
        report(running("p1", 2), running("p2", 5))
        assertEquals(listOf(progress(2), progress(5)), shown())
        report(running("p2", 5))
        assertEquals(listOf(progress(5)), shown())
        report(running("p2", 5), running("p1", 2))
        assertEquals(listOf(progress(5), progress(2)), shown())
    }

    /** The download tab opened on [stored] as the download service has kept it, the service answering the tab's requests. */
    private fun downloadTab(vararg stored: DProgram): DownloadActivity {
        Fresco.initialize(app)
        // associateBy keys each programme by its id, and the store is seeded before the activity
        // is built so its first request finds them.
        IOProxy[DownloadService.TASKS] = HashMap(stored.associateBy { it.id })
        return Robolectric.buildActivity(DownloadActivity::class.java).setup().get().also { serve(it) }
    }

    /**
     * Lazy, so a single DownloadService is created on the first serve and reused by later serves
     * in the same test.
     */
    private val service by lazy { Robolectric.buildService(DownloadService::class.java).create().get() }

    private fun serve(activity: DownloadActivity) {
        // generateSequence stops at the first null, when no started-service intent is left, and
        // each intent goes to onStartCommand with startId 1.
        generateSequence { shadowOf(app).nextStartedService }.forEach { service.onStartCommand(it, 0, 1) }
        shadowOf(Looper.getMainLooper()).idle()
        relayout(activity)
    }

    /**
     * The explicit measure and layout make RecyclerViews create their child rows, which the tree
     * searches rely on.
     */
    private fun relayout(activity: DownloadActivity) = activity.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun completedRows(activity: DownloadActivity) = views(activity.window.decorView).filter { it.id == R.id.telescopicId && it.findViewById<View>(R.id.countId) != null }

    /**
     * Pre-order depth-first list of the view and all its descendants, root first.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Throws if the row has no TextView with that id, failing the test.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
