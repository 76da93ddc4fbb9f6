package com.alrelix.tv.appear.activity.guess

import android.view.View
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Program
import kotlin.jvm.functions.Function5

object GuessWantItemBinder : Function5<View, Program, Int, Int, List<Any>, Unit> {
    override fun invoke(itemView: View, item: Program, i: Int, type: Int, payLoads: List<Any>) {
        val guessWantItemView = itemView.findViewById<GuessWantItemView>(R.id.programId)
        // Empty payloads mean a full rebind; otherwise the view is refreshed and each queued code
        // is applied.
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
                        // Code 5 also turns select mode on before setting the check state.
                        guessWantItemView.setSelectMode(true)
                        guessWantItemView.setChecked(item.isSelected)
                    }
                }
            }
        }
    }
}
