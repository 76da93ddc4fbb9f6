/*
 * Dispatches clicks on a program item's child views by view id and changes state on the factory's
 * NavigationProgramItemView. Selection and menu visibility are set directly. Cover, title and
 * download clicks look up program details by programmeId, then play or download.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn

import android.view.View
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.downloadMoreResource
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.view.anko.AnkoActivity

class ItemClickListener(val factory: ItemClickListenerFactory) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicks other than the menu actions notify the dismiss callback first
        if (v!!.id !in intArrayOf(R.id.addId, R.id.dontWant, R.id.downloadId)) {
            factory.view.onDismissRequest?.invoke()
        }
        when (v.id) {
            R.id.itemSelect, R.id.view1Id -> {
                // Item selection and view1Id share one toggle, so a click on either flips the same
                // checked flag.
                factory.view.checked = !factory.view.checked;
            }

            R.id.menuId -> {
                factory.view.showMenu = true
            }

            R.id.viewId -> {
                factory.view.showMenu = false
            }

            R.id.coverId, R.id.titleId -> {
                // Does nothing when program or programmeId is null; on success the fetched details
                // go to OnClickPlayBlock.
                with(factory.view) { program?.programmeId?.let { context.programDetail(it, programApi, success = OnClickPlayBlock(this)) } }
            }

            R.id.addId -> {
                factory.view.addTobeSeen()
                factory.view.showMenu = false
            }

            R.id.dontWant -> {
                // The builder is invoked to produce a chain, which then runs on the main
                // dispatcher.
                DontWantChainBuilder(factory.view)().call(mainDispatcher())
                factory.view.showMenu = false
            }

            R.id.downloadId -> {
                with(factory.view) {
                    program?.programmeId?.let {
                        context.programDetail(it, programApi, success = { p -> runOn(mainDispatcher()) { (context as AnkoActivity).downloadMoreResource(p) } })
                    }
                    // Runs even when there is no programmeId, because it sits outside the let
                    // block.
                    this.onDownload?.invoke()
                    this.showMenu = false
                }
            }
        }
    }

}
