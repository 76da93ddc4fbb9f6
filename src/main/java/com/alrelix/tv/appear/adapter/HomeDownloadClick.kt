package com.alrelix.tv.appear.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.appear.activity.downloadMoreResource
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.anko.AnkoActivity

/** "Download" in the menu of a guess-you-like item: closes the menu and lets the user pick what to download. */
class HomeDownloadClick(private val list: RecyclerView) : (View, Int, Program) -> Unit {
    override fun invoke(view: View, position: Int, program: Program) {
        program.showMenu = false
        list.adapter?.notifyItemChanged(position)
        launchOnMain { (list.context as AnkoActivity).downloadMoreResource(program) }
    }
}
