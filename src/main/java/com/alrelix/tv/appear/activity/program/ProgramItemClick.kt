/*
 * Opens the detail screen for a tapped program, passing its programme id and a program board
 * origin.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.model.entity.NavigationProgram
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class ProgramItemClick(private val recycler: _RecyclerView) : (NavigationProgram) -> Unit {
    override fun invoke(program: NavigationProgram) {
        // Nothing opens if the recycler has no context.
        recycler.context?.let { context ->
            context.programDetail(
                    program.programmeId,
                    origin = "program_board")
        }
    }
}
