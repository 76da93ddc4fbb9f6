package com.alrelix.tv.appear.fragment.information

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cage.initPaperCage
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.startStandInServer
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class InformationFragmentTest {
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

    private fun showFoundTab(): InformationFragment {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        Fresco.initialize(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = InformationFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab
    }

    /** Items of the page of type [T] once they arrive from the server (or none after 5 s). */
    private inline fun <reified T> itemsOf(tab: InformationFragment, page: (InformationFragment) -> View?): List<T> {
        val until = System.currentTimeMillis() + 5000
        var items = emptyList<T>()
        while (items.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            items = page(tab)?.let { lists(it) }.orEmpty().flatMap { (it.adapter as? RecyclerViewAdapter<*>)?.items.orEmpty() }.filterIsInstance<T>()
            Thread.sleep(20)
        }
        return items
    }

    @Test
    fun firstTabListsTheServersProgrammesOfItsType() {
        val tab = showFoundTab()
        assertEquals(4, tab.tabsData.size)
        val programmes = itemsOf<Program>(tab) { t -> t.childFragmentManager.fragments.filterIsInstance<InformationListFragment>().firstOrNull()?.view }
        assertEquals(listOf("Mountain River"), programmes.map { it.title })
    }

    @Test
    fun lastTabListsTheHotPlaylists() {
        val tab = showFoundTab()
        tab.informationPages.scrollToPosition(3)
        val playlists = itemsOf<Playlist>(tab) { t -> t.childFragmentManager.fragments.filterIsInstance<InformationPlaylistFragment>().firstOrNull()?.view }
        assertEquals(listOf("Favourites"), playlists.map { it.title })
    }

    private fun lists(v: View): List<RecyclerView> =
        (if (v is RecyclerView) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
}
