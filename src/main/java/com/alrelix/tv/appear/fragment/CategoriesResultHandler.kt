/*
 * Replaces the fragment's tab list with received categories, rebinds the pager to build one list
 * page per tab, then refreshes the indicator.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.entity.Category
import com.alrelix.view.anko.fragmentsAdapter

class CategoriesResultHandler(
    private val fragment: HomeFragment
) : (List<Category>) -> Unit {
    override fun invoke(data: List<Category>) {
        // Clearing first makes each call a full replacement rather than an append.
        fragment.tabsData.clear()
        fragment.tabsData.addAll(data)
        val pager = fragment.pager
        pager.fragmentsAdapter(fragment, fragment.tabsData).setFragmentFactory { index ->
            HomeListFragment.newInstance(
                fragment.tabsData[index].id ?: "",
                index, fragment.recycledViewPool
            )
        }
        fragment.indicator.navigator?.notifyDataSetChanged()
    }
}
