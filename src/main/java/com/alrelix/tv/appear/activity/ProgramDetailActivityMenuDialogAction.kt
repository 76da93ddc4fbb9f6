/*
 * Wraps a program as a no-argument callback that calls arouseProgram for that program inside a
 * launchOnMain block.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.entity.Program
import com.alrelix.rely.launchOnMain

class ProgramDetailActivityMenuDialogAction(
    private val program: Program,

    private val activity: ProgramDetailActivity

) : () -> Unit {
    override fun invoke() {
        launchOnMain {
            activity.arouseProgram(program)
        }
    }
}
