/*
 * Fills the space between the view with id R.id.headerId and the parent's bottom with a single
 * vertical RecyclerView, which subclasses configure through the _RecyclerView.ui() hook.
 */
package com.alrelix.tv.appear.activity.commons

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrelix.tv.R
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.recyclerview.v7.recyclerView

abstract class CommonListActivity: CommonActivity() {

    override fun _ConstraintLayout.ui() {
        recyclerView {
            layoutManager = LinearLayoutManager(context)
            ui()
        }.apply {
            layoutParams = ConstraintLayout.LayoutParams(matchConstraint, matchConstraint).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = R.id.headerId
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // The constraint fields are set directly on fresh LayoutParams instead of through
                // lparams, so validate() is needed to resolve them before layout.
                validate()
            }
        }
    }

    abstract fun _RecyclerView.ui()

}
