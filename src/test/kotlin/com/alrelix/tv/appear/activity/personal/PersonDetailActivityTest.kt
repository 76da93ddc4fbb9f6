package com.alrelix.tv.appear.activity.personal

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.entity.User
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import android.os.Looper
import api.ApiService
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.alrelix.tv.startStandInServer
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PersonDetailActivityTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = startStandInServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun listsTheShortVideosTheUserMade() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val intent = Intent(app, PersonDetailActivity::class.java).putExtra("user", User(id = "u2", nickname = "Bob") as android.os.Parcelable)
        val activity = Robolectric.buildActivity(PersonDetailActivity::class.java, intent).setup().get()
        val list = (0 until activity.refreshLayout.childCount).map(activity.refreshLayout::getChildAt).filterIsInstance<RecyclerView>().first()
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Short one"), (list.adapter as RecyclerViewAdapter<ShortVideo>).items.map { it.title })
    }
}
