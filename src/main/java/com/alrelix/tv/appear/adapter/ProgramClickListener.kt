/*
 * Opens a program's detail screen when a program item is clicked. The program is first loaded by
 * id, and on success the detail screen starts from the RecyclerView's context, which the cast
 * requires to be an AnkoActivity.
 */
package com.alrelix.tv.appear.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.anko.AnkoActivity

internal class ProgramClickListener(private val recyclerView: RecyclerView) : (View, Int, Program) -> Unit {
    override fun invoke(p1: View, p2: Int, pro: Program) {
        recyclerView.context.programDetail(pro.id, success = {
            val activity = recyclerView.context as AnkoActivity
            activity.programDetail(program = it)
        })
    }
}
