package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.waitFor
import android.widget.EditText
import com.alrelix.http.config.HttpConfig
import com.alrelix.tv.GsonDateAdapterConfig
import com.alrelix.tv.R
import com.alrelix.tv.RetrofitConfig
import com.alrelix.tv.api.ApiHost
import com.alrelix.tv.currentUser
import com.alrelix.tv.logout
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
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

    @Test
    fun codeThenPasswordRegistersAndLogsIn() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        logout(activity)
        waitFor { activity.findViewById<EditText>(R.id.codeEditId) != null }
        activity.findViewById<EditText>(R.id.accountEditId).setText("13800000003")
        activity.findViewById<EditText>(R.id.codeEditId).setText("123456")
        waitFor { activity.findViewById<android.view.View>(R.id.handleButtonId).isEnabled }
        activity.findViewById<android.view.View>(R.id.handleButtonId).performClick()
        waitFor { activity.findViewById<EditText>(R.id.passwordEditId) != null }
        activity.passwordEdit.setText("secret3")
        activity.passwordAgainEdit.setText("secret3")
        waitFor { activity.registerButton.isEnabled }
        activity.registerButton.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertNotNull(currentUser()?.id)
    }
}
