/*
 * Hosts FansAdapter in a bare Activity's RecyclerView with one follower row. The case checks that
 * the row's label comes from its user, that ticking it sets isFollow on that same User instance,
 * and that the server then lists "u2" among the follows of "u1".
 */
package com.alrelix.tv.appear.adapter

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import api.ServiceApi
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.model.entity.User
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FansAdapterTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun tickingTheBoxFollowsTheUserOnTheServer() {
        RuntimeEnvironment.getApplication().initPaperCage()
        Fresco.initialize(RuntimeEnvironment.getApplication())
        runBlocking { createService(ApiService::class).login("13800000001", "123456") }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The RecyclerView is built in code and set as the content view, so no screen layout is
        // involved.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val bob = User(id = "u2", nickname = "Bob")
        // The adapter gets the same `bob` object that is checked later, so the follow has to be
        // written onto that instance.
        list.fansAdapter.setItems(listOf(Follow(user = bob)))
        // The list is measured and laid out so row 0 is bound before it is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // the row's label comes from the user it shows
        assertEquals("关注", list.getChildAt(0).findViewById<android.widget.TextView>(R.id.checkId).text.toString())
        list.getChildAt(0).findViewById<View>(R.id.checkId).performClick()
        // The flag changes after the server call, so the test waits for it.
        waitFor { bob.isFollow }
        assertTrue(bob.isFollow)
        val follows = runBlocking { createService(ServiceApi::class).follows("u1", 0) }
        // The server must list exactly one follow for "u1", and it must be "u2".
        assertEquals(listOf("u2"), follows.data.value?.map { it.user?.id })
    }
}
