/*
 * Opens the detail screen for the clicked program. The view's context must be an AnkoActivity,
 * because it is cast to one before programDetail is called.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.anko.AnkoActivity

class OnClickPlayBlock(private val view: NavigationProgramItemView) : suspend (Program) -> Unit {
    override suspend operator fun invoke(program: Program) {
        (view.context as AnkoActivity).programDetail(program)
    }
}
