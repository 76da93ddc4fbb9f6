/*
 * Handles a tap on a program result. On the main scope, it first reports the click with the
 * program id and position, then opens the program detail screen.
 */
package com.alrelix.tv.appear.adapter

import com.alrelix.report.Reporter
import com.alrelix.report.model.TargetType
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.mainScope
import com.alrelix.tv.appear.activity.programDetail as arouseProgram
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.anko.AnkoActivity

internal class ItemClick constructor(
    private val parent: SearchAdapterScope,
    private val item: MultipleBean,
    private val index: Int) : () -> Unit {
    override fun invoke() {
        launchCoroutine(mainScope()) {
            // item must be a Program and the context an AnkoActivity, or a cast throws.
            val id = (item as Program).id
            Reporter.instance.reportClick(TargetType.Program, id, index)
            (parent.searchAdapter.context as AnkoActivity).arouseProgram(item as Program)
        }
    }
}
