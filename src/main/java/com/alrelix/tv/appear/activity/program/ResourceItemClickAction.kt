/*
 * Handles a tap on a resource item by opening the program detail screen for that resource's
 * episode, with "program_info" given as the origin.
 */
package com.alrelix.tv.appear.activity.program

import android.view.View
import com.alrelix.rely.appScope
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.model.entity.Resource
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class ResourceItemClickAction(private val recyclerView: _RecyclerView, private val activity: ProgramInfoDetailActivity) : (View, Int, Resource) -> Unit {
    override fun invoke(v: View, index: Int, resource: Resource) {
        // The tap is ignored when the activity holds no program, so no coroutine is launched.
        val program = activity.program ?: return
        launchCoroutine(appScope()){
            recyclerView.context.programDetail(
                program = program,
                episode = resource.episode,
                origin = "program_info"
            )
        }
    }
}
