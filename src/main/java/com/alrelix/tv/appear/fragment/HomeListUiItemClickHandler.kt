/*
 * Handles clicks on home list rows by dispatching on the clicked view's id and the row's HomeItem
 * subtype. Each click first records the row position on HomeListFragment, then at most one branch
 * runs: it may reveal a row menu, open a Navigation's program list, attach paging state before
 * showing the navigation menu, start GuessWantActivity, or remove an Advertising row from the
 * fragment's adapter.
 */
package com.alrelix.tv.appear.fragment

import android.util.Log
import android.view.View
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.guess.GuessWantActivity
import com.alrelix.tv.appear.activity.guess.NavigationProgramItemView
import com.alrelix.tv.appear.activity.morePrograms
import com.alrelix.tv.appear.view.NavigationMenuView
import app.home.GuessHomeItem
import com.alrelix.tv.model.entity.Advertising
import com.alrelix.tv.model.entity.HomeItem
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.Page
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.startActivity

class HomeListUiItemClickHandler(
    private val recyclerView: _RecyclerView,
    private val frameLayout: _FrameLayout,
    private val fragment: HomeListFragment,
    private val ankoContext: AnkoContext<*>,
) : (View, Int, HomeItem) -> Unit {

    override fun invoke(view: View, position: Int, homeItem: HomeItem) {
        // Set before any branch, so even a click that matches no branch still updates
        // currentPosition.
        fragment.currentPosition = position
        when {
            // Checked first, so a menu button click wins over every item-type branch; if the
            // parent is not a NavigationProgramItemView, nothing happens.
            view.id == R.id.menuId -> {
                (view.parent as? NavigationProgramItemView)?.showMenu = true
            }
            homeItem is Navigation -> {
                when (view.id) {
                    R.id.groundTitleId, R.id.moreId -> {
                        fragment.dismissMenu()
                        recyclerView.context.morePrograms(homeItem)
                    }
                    R.id.changeButtonId -> {
                        (view as? NavigationMenuView)?.let {
                            // Paging state is created lazily, starting from the first page
                            if (homeItem.page == null) {
                                val pageSize = if (homeItem.isVertical) fragment.verticalPageSize else fragment.horizontalPageSize
                                // The handler itself is passed as the loader's callback, and the
                                // page size matches the item's orientation.
                                val page = Page(pageSize, homeItem.total.toLong(), NavigationPageLoader(pageSize, callback = this, navigation = homeItem))
                                page.page = 0
                                homeItem.page = page
                                Log.i("set new value  ${page.limit}", "loop")
                            }
                            // Runs on every change click, reusing the Page stored on the item so
                            // paging progress persists between clicks.
                            fragment.showNavigationMenu(homeItem, it)
                        }
                    }
                }
            }
            homeItem is GuessHomeItem && view.id == R.id.moreAboutId -> {
                ankoContext.startActivity<GuessWantActivity>()
            }
            homeItem is Advertising && view.id == R.id.closeId -> {
                fragment.adapterOf<HomeItem>().items.removeAt(position)
                fragment.adapterOf<HomeItem>().notifyItemRemoved(position)
                // The range update from the removed position refreshes the later rows whose
                // positions shifted down by one.
                fragment.adapterOf<HomeItem>().notifyItemRangeChanged(
                    position, fragment.adapterOf<HomeItem>().items.size)
            }
        }
    }

}
