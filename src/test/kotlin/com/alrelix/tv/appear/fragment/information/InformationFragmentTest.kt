/*
 * Adds InformationFragment to a bare FragmentActivity and reads what its child pages show. The
 * first test expects four tabs and expects the first InformationListFragment to list the server's
 * programme "Mountain River". The second scrolls the pager to the fourth tab and expects
 * InformationPlaylistFragment to list "Favourites". Items are found by walking a page's views for
 * RecyclerViews and reading their RecyclerViewAdapter items, polled until some of the wanted type
 * appear.
 */
package com.alrelix.tv.appear.fragment.information

import com.alrelix.tv.initApp
import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.waitFor
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InformationFragmentTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    private fun showFoundTab(): InformationFragment {
        initApp()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = InformationFragment()
        // commitNow runs the transaction at once rather than posting it, so the fragment is
        // attached when this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab
    }

    /** Items of the page of type [T] once they arrive from the server (or none after 5 s). */
    private inline fun <reified T> itemsOf(tab: InformationFragment, crossinline page: (InformationFragment) -> View?): List<T> {
        var items = emptyList<T>()
        waitFor {
            // A page without a view gives an empty list, adapters that are not RecyclerViewAdapter
            // are skipped, and filterIsInstance keeps only rows of type T, so rows of other types
            // in the same adapter don't count.
            items = page(tab)?.let { lists(it) }.orEmpty().flatMap { (it.adapter as? RecyclerViewAdapter<*>)?.items.orEmpty() }.filterIsInstance<T>()
            items.isNotEmpty()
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
        // Index 3 is the last of the four tabs asserted in the first test.
        tab.informationPages.scrollToPosition(3)
        val playlists = itemsOf<Playlist>(tab) { t -> t.childFragmentManager.fragments.filterIsInstance<InformationPlaylistFragment>().firstOrNull()?.view }
        assertEquals(listOf("Favourites"), playlists.map { it.title })
    }

    /**
     * Depth-first: a view yields itself if it is a RecyclerView and then recurses into its
     * children, so nested lists are found too; a leaf that is not a RecyclerView yields an empty
     * list.
     */
    private fun lists(v: View): List<RecyclerView> =
        (if (v is RecyclerView) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
}
