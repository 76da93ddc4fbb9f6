/*
 * Runs the Reporter against a StandInServer whose address is set as a system property before the
 * application starts. After Reporter.init, the test waits until Reporter.action can be read and
 * records one action. It then finds that action in the "actionReports" pile, submits, and waits
 * for the pile to empty. initPaperCage runs before each test so the pile's store is ready.
 */
package com.alrelix.report

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.cage.cagePile
import app.cage.initPaperCage
import com.alrelix.cage.core.proxy.CagePile
import com.alrelix.report.model.ActionBody
import com.alrelix.report.model.ActionType
import com.alrelix.report.model.TargetType
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/** An action is kept in the cage store and, once the report server accepts it, dropped from there. */
@RunWith(RobolectricTestRunner::class)
class ReporterTest {
    companion object {
        private lateinit var server: StandInServer

        // Before the app starts: its start-up (App.onCreate) builds the report client on this address
        @BeforeClass
        @JvmStatic
        fun start() {
            server = StandInServer().start()
            System.setProperty("alrelix.api.hosts", server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    /**
     * Reads the cage pile named "actionReports", which the test expects to hold the reporter's
     * stored actions.
     */
    private val actions: CagePile<ActionBody> by cagePile<ActionBody>("actionReports")

    @Before
    fun setUp() {
        RuntimeEnvironment.getApplication().initPaperCage()
    }

    /**
     * Polls check every 100 ms for up to 10 s. It returns false rather than failing, so the
     * caller's assertTrue reports the timeout.
     */
    private fun waitFor(check: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            if (check()) return true
            Thread.sleep(100)
        }
        return false
    }

    @Test
    fun actionIsStoredThenSent() {
        Reporter.init(server.baseUrl, "2.0.3", "Viewer/2.0.3", "serial", "u1")
        // Reading Reporter.action is wrapped in runCatching, as it is expected to throw until init
        // has set it up.
        assertTrue(waitFor { runCatching { Reporter.action }.isSuccess })
        Thread.sleep(1000) // lets init's own first submit finish
        Reporter.action.addAction(ActionType.CLICK, "home", "u1", TargetType.Program, "p1")
        // Checked before submit, while the action is still kept in the store.
        assertEquals(listOf("p1"), actions.map { it.targetId })
        Reporter.action.submit()
        // The pile is expected to empty once the server has accepted the submitted action.
        assertTrue(waitFor { actions.none() })
    }
}
