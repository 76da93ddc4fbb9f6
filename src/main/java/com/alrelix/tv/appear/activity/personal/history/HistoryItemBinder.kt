/*
 * Binds one row of the history list. Date header rows only get their text. History rows get their
 * edit-mode checkbox, a serial update summary, watch progress, title and cover. The checkbox reads
 * and writes selection through the activity's isChosen, setChosen and selectedCount, so changing
 * the activity's edit mode or chosen set takes effect on the next rebind.
 */
package com.alrelix.tv.appear.activity.personal.history

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.adapter.isProgram
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.entity.HistoryDate
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.visible
import com.alrelix.view.component.drawer.TelescopicLayout
import app.util.castAndApply
import org.jetbrains.anko.sdk28.coroutines.onCheckedChange

class HistoryItemBinder(
    private val activity: HistoryActivity
) : (View, MultipleBean, Int, Int) -> Unit {
    override fun invoke(view: View, mul: MultipleBean, position: Int, type: Int) {
        // 54745 is the view type of the date header rows
        if (type != 54745) {
            val history = mul as History
            val program = history.isProgram
            view.castAndApply<TelescopicLayout> {
                val checkBox = handle as? CheckBox ?: return@castAndApply
                // Writes outstretch only when it differs from the edit mode, so a rebind with an
                // unchanged mode leaves the layout alone.
                if (outstretch != activity.isEditMode) {
                    outstretch = activity.isEditMode
                }
                // The old listener is cleared first. Otherwise setting isChecked on a recycled row
                // would fire a listener bound to the previous history and change its selection.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = activity.isChosen(history)
                checkBox.onCheckedChange { _, isChecked ->
                    if (activity.isChosen(history) != isChecked) {
                        activity.setChosen(history, isChecked)
                        activity.selectedCount += if (isChecked) 1 else -1
                    }
                }
            }

            val summary = view.findViewById<TextView>(R.id.summaryId)
            summary visible program
            if (program) {
                // A null or non-serial programme leaves the summary null. For example, 12 episodes
                // with 12 resources shows the finished string, and 12 episodes with 8 resources
                // shows the updating string with 8.
                summary.text = history.programme?.takeIf { it.isSerial }?.let {
                    if (it.episodesCount == it.resourceCount)
                        summary.context.getString(R.string.program_update_over, it.episodesCount)
                    else
                        summary.context.getString(R.string.program_updating, it.resourceCount)
                }
            }
            val progress = view.findViewById<TextView>(R.id.progress)
            // For example, progress 300 of duration 1200 gives 25. Overruns clamp to 100 and
            // negatives to 0. A zero duration gives 100 for positive progress and 0 when progress
            // is also 0.
            val progressPercent = minOf(
                (history.progress.toFloat() / history.duration.toFloat() * 100).toInt(), 100
            ).coerceAtLeast(0)
            val index = progress.context.getString(R.string.resource_index_with, history.episode)
            progress.text = progress.context.getString(
                R.string.watch_progress_with, index, progressPercent)
            val title = view.findViewById<TextView>(R.id.titleId)
            title.text = history.rTitle.toString()
            view.findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(
                history.rCover.withSSuffix())
        } else {
            view.castAndApply<TextView> {
                // A header row whose item is not a HistoryDate shows empty text.
                text = (mul as? HistoryDate)?.text.orEmpty()
            }
        }
    }

}
