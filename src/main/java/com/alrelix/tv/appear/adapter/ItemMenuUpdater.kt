/*
 * Updates the menu state of home list rows when they are rebound with payloads. Rows of types 2, 3
 * and 4 toggle their menu when the payload names their own position, and otherwise close any open
 * menu. Type 7 rows close every open menu in their nested list, whatever the payload holds.
 */
package com.alrelix.tv.appear.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.guess.GuessWantItemView
import com.alrelix.tv.appear.activity.guess.NavigationProgramItemView
import com.alrelix.tv.model.entity.HomeItem
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

internal object ItemMenuUpdater : (View, HomeItem, Int, Int, List<Any?>) -> Unit {
    override fun invoke(itemView: View, _item: HomeItem, position: Int, type: Int, payLoads: List<Any?>) {
        // the first payload may be a pair whose first value is the position whose menu is toggled
        val parameter = payLoads.getOrNull(0)
        val pair = parameter as? Pair<*, *>
        // A missing payload, one that is not a Pair, or one whose first value is not an Int leaves
        // parameterType null, so such rows can only close their menu.
        val parameterType = pair?.first as? Int
        when (type) {
            2, 3, 4 -> {
                // Rows of these types whose view is not a NavigationProgramItemView are left
                // unchanged.
                val programView = (itemView as? NavigationProgramItemView)
                if (programView != null) {
                    if (parameterType != null && position == parameterType) {
                        programView.showMenu = !programView.showMenu
                    } else if (programView.showMenu)
                        programView.showMenu = false
                }
            }
            // Type 7 rows hold a nested list (R.id.listId); every open menu in it closes.
            7 -> {
                (itemView.findViewById<RecyclerView>(R.id.listId)?.adapter as? RecyclerViewAdapter<*>)?.itemViews()
                        ?.filter { it is GuessWantItemView }
                        ?.map { it as GuessWantItemView }
                        ?.filter { it.showMenu }
                        ?.forEach {
                            it.showMenu = false
                        }
            }
            else -> Unit
        }
    }
}
