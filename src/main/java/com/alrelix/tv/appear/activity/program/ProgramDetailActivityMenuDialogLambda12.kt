/*
 * Invokable action that calls arouseChainProgram for the stored program on the activity. It runs
 * inside a coroutine launched in the app-wide scope, not tied to the activity's lifecycle.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.appScope
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.appear.activity.arouseChainProgram
import com.alrelix.tv.model.entity.Program

class ProgramDetailActivityMenuDialogLambda12(private val program: Program, private val activity: ProgramDetailActivity):()->Unit{
    override fun invoke(){
        launchCoroutine(appScope()) {
            activity.arouseChainProgram(program)
        }
    }
}
