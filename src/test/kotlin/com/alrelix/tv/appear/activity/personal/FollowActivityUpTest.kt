package com.alrelix.tv.appear.activity.personal

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import api.ServiceApi
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.tv.api.follow
import com.alrelix.tv.saveUser
import com.alrelix.tv.model.entity.Follow
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
class FollowActivityUpTest {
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

    private fun views(root: View) = generateSequence(listOf(root)) { l ->
        l.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
    }.flatten()

    @Test
    fun listsFollowedProgrammesAndUnfollowsTheChosen() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        Fresco.initialize(app)
        val service = createService(ServiceApi::class)
        runBlocking {
            createService(ApiService::class).login("13800000001", "123456").value!!.saveUser(app)
            service.follow(app, 1, "p1")
            service.follow(app, 1, "p2")
        }
        val activity = Robolectric.buildActivity(FollowActivityUp::class.java).setup().get()
        val root = activity.window.decorView
        @Suppress("UNCHECKED_CAST")
        fun adapter() = root.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }.let { views(root).filterIsInstance<RecyclerView>().mapNotNull { it.adapter as? RecyclerViewAdapter<Follow> }.firstOrNull() }
        waitFor { (adapter()?.itemCount ?: 0) > 1 }
        assertEquals(listOf("Mountain River", "City Lights"), adapter()!!.items.map { it.programme?.title })

        val texts = views(root).filterIsInstance<TextView>()
        val delete = texts.first { it.text == activity.getString(com.alrelix.tv.R.string.delete) }
        texts.first { it.text == activity.getString(com.alrelix.tv.R.string.choose_all) }.performClick()
        delete.performClick()
        waitFor { adapter()!!.itemCount == 0 }
        val left = runBlocking { service.follows("u1", 1, 0) }
        assertEquals(0, left.data.value?.size ?: 0)
    }
}
