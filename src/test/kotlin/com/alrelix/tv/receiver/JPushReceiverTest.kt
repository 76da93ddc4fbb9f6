/*
 * Starts the StandInServerRule server and a running MainActivity, then broadcasts a JPush
 * notification-opened intent whose extra is JSON naming programme p1. It waits for
 * PushChainActivity to be started and builds it from the captured intent. It then expects that
 * activity to start ProgramDetailActivity with a Program whose id is p1.
 */
package com.alrelix.tv.receiver

import android.content.Intent
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.appear.activity.MainActivity
import com.alrelix.tv.appear.activity.PushChainActivity
import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.waitFor
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push opened while the app runs reaches the manifest's JPushReceiver, which opens PushChainActivity with its programme. */
@RunWith(RobolectricTestRunner::class)
class JPushReceiverTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun openedPushOpensItsProgrammeThroughPushChain() {
        val app = RuntimeEnvironment.getApplication()
        // MainActivity is built first so the broadcast arrives while the app is running, the case
        // this class tests.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", """{"redirectType":"programme","redirectId":"p1"}"""))
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below can still
        // take it.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == PushChainActivity::class.java.name }
        val chain = shadowOf(app).nextStartedActivity
        assertEquals(PushChainActivity::class.java.name, chain.component?.className)
        // The captured intent is passed on so PushChainActivity reads the same extras that were
        // put into it.
        Robolectric.buildActivity(PushChainActivity::class.java, chain).setup()
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == ProgramDetailActivity::class.java.name }
        assertEquals("p1", shadowOf(app).nextStartedActivity.getParcelableExtra<Program>("program")?.id)
    }
}
