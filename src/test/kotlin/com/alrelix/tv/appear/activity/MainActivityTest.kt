package com.alrelix.tv.appear.activity

import android.Manifest
import com.alrelix.report.Reporter
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The main screen starts the IPFS node (its own JVM: the heart reports a peer only the first time it is seen). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    private fun heartAccepted() = ShadowLog.getLogsForTag(Reporter.TAG).any { "heartBody" in it.msg && "success[true]" in it.msg }

    // Storage allowed, the node starts; once the stand-in node answers, STARTED sends its peers to the server's heart report
    @Test
    fun startsTheNodeWhoseStartReachesTheHeartReport() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { heartAccepted() }
        assertTrue(heartAccepted())
    }
}
