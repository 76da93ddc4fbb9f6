package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.waitFor
import android.os.Looper
import android.view.View
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.api.ApiHost
import com.alrelix.tv.currentUser
import com.alrelix.tv.logout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PasswordLoginActivityTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = StandInServer().start()
            System.setProperty("alrelix.api.hosts", server.baseUrl)
            ApiHost.selectHost(server.baseUrl)
            HttpConfig.init(GsonDateAdapterConfig, {}, RetrofitConfig)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    private fun login(password: String, done: PasswordLoginActivity.() -> Boolean): PasswordLoginActivity {
        val activity = Robolectric.buildActivity(PasswordLoginActivity::class.java).setup().get()
        logout(activity)
        activity.accountEdit.setText("13800000001")
        activity.passwordEdit.setText(password)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.loginButton.isEnabled)
        activity.loginButton.performClick()
        waitFor { activity.done() }
        return activity
    }

    @Test
    fun passwordLoginSavesTheUser() {
        val activity = login("secret1") { isFinishing }
        assertEquals("Alice", currentUser()?.nickname)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val activity = login("secret2") { errorView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.errorView.visibility)
        assertNull(currentUser())
    }
}
