/*
 * Builds one RefreshListFragment per page, handing it a RefreshSetup for the refresh layout and a
 * RecyclerSetup for the list, both carrying this factory and the page position so they can reach
 * up.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.appear.fragment.commons.RefreshListFragment
import org.jetbrains.anko.AnkoContext

class ListFragmentFactory(val up: FollowActivityUp, private val context: AnkoContext<*>) : (String, Int) -> RefreshListFragment {
    override fun invoke(title: String, postion: Int): RefreshListFragment = RefreshListFragment().apply {
        setRefreshLayoutSetup(RefreshSetup(factory = this@ListFragmentFactory, postion = postion))
        configRecyclerView(RecyclerSetup(factory = this@ListFragmentFactory, postion = postion))
    }
}
