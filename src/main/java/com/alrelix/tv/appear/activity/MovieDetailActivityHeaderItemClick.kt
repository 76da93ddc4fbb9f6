package com.alrelix.tv.appear.activity

import android.view.View
import com.alrelix.tv.model.entity.Resource
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.appear.activity.program.ProgramInfoDetailActivity
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class MovieDetailActivityHeaderItemClick(private val recyclerView: _RecyclerView, private val activity: ProgramInfoDetailActivity) : Function3<View, Int, Resource, Unit> {
    override fun invoke(view: View, index: Int, data: Resource) {
        // Does nothing when program is null; otherwise programDetail runs on the UI dispatcher with the
        // clicked item's episode.
        activity.program?.let {
            launchOnMain { recyclerView.context.programDetail(it, data.episode) }
        }
    }
}
