/*
 * Binds a GuessWantItemView inside each list row to a Program and connects its callbacks back to
 * the activity's adapter. The four-argument form does a full bind and installs the handlers. The
 * payload form only refreshes the view and applies the numeric codes that the adapter sends with
 * notifyItemChanged, such as the 4 posted here to close menus.
 */
package com.alrelix.tv.appear.activity.guess

import android.view.View
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.entity.Program

class GuessWantItemBinder(private val activity: GuessWantActivity) : (View, Program, Int, Int) -> Unit {
    override fun invoke(view: View, item: Program, index: Int, type: Int) {
        view.findViewById<GuessWantItemView>(R.id.programId)!!.apply {
            bind(item)
            // Only a successful result removes anything. Every entry whose id matches the
            // callback's program is dropped, and the whole list is then redrawn because later
            // positions shift.
            onDontWant { p, r ->
                if (r?.success != true) return@onDontWant
                activity.adapter.items.removeAll { program ->
                    program.id == p?.id
                }
                activity.adapter.notifyDataSetChanged()
            }
            onAddTobeSeen {
                // A null result counts as a failed request. A non-null failed result shows its own
                // message instead of the fixed failure string.
                when (it) {
                    null -> this@apply.shortToastRes(R.string.add_preparation_failed)
                    else -> {
                        if (it.success) {
                            this@apply.shortToastRes(R.string.add_preparation_success)
                        } else {
                            this@apply.shortToastText(it.message)
                        }
                    }
                }
            }
            // Sends payload 4 to every row, including this one, so tapping elsewhere closes all
            // open menus without a full rebind.
            onClickOther {
                for (i in activity.adapter.items.indices) {
                    activity.adapter.items[i].showMenu = false
                    activity.adapter.notifyItemChanged(i, 4)
                }
            }
            onMenuClick {
                // Close the menus that are open on the other items
                for (i in activity.adapter.items.indices) {
                    val p = activity.adapter.items[i]
                    // The row at the position captured when this row was bound is skipped, and
                    // only rows whose menu flag is set get a refresh.
                    if (i != index && p.showMenu) {
                        p.showMenu = false
                        activity.adapter.notifyItemChanged(i, 4)
                    }
                }
            }
        }
    }

    /**
     * An empty payload list falls back to a full bind. Otherwise the item data is refreshed and
     * each code is applied in order, so later codes win: [3, 4] leaves the menu hidden.
     */
    operator fun invoke(itemView: View, item: Program, i: Int, type: Int, payLoads: List<Any>) {
        val guessWantItemView = itemView.findViewById<GuessWantItemView>(R.id.programId)!!
        if (payLoads.isEmpty()) {
            guessWantItemView.bind(item)
        } else {
            guessWantItemView.refresh(item)
            // Payload codes: 1/2 open/close select mode, 3/4 show/hide menu, 5 update check state
            payLoads.forEach {
                when (it) {
                    1 -> {
                        guessWantItemView.setSelectMode(true)
                    }
                    2 -> {
                        guessWantItemView.setSelectMode(false)
                    }
                    3 -> {
                        guessWantItemView.setShowMenu(true)
                    }
                    4 -> {
                        guessWantItemView.setShowMenu(false)
                    }
                    5 -> {
                        // Select mode is switched on first so the check state is shown on a
                        // visible checkbox.
                        guessWantItemView.setSelectMode(true)
                        guessWantItemView.setChecked(item.isSelected)
                    }
                }
            }
        }
    }
}
