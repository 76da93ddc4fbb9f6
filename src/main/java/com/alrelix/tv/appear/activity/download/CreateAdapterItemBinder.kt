/*
 * Fills one row of the download list for a DResource: it syncs the row's edit-mode expansion and
 * checkbox with the activity's selection state, then sets size, title and cover. While the
 * activity is downloading, the rest of the row is left to renderTask; otherwise the row is drawn
 * as paused.
 */
package com.alrelix.tv.appear.activity.download

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.rely.formateSize
import com.alrelix.tv.R
import com.alrelix.tv.model.DResource
import com.alrelix.view.color
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.drawableOf
import app.util.Log2
import app.util.castAndApply
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.textColor

class CreateAdapterItemBinder(private val activity: DownloadDetailActivity) : (View, DResource, Int, Int) -> Unit {
	override fun invoke(view: View, item: DResource, type: Int, position: Int) {
		Log2.log("item:$item", "DOWNLOAD_TASK")
		view.castAndApply<TelescopicLayout> {
			if(outstretch != activity.editMode) outstretch = activity.editMode
			handle.castAndApply<CheckBox> {
				onCheckedChange { _, isChecked:Boolean->
					if (activity.isChecked(item) != isChecked) {
						activity.setChecked(item, isChecked)
						activity.chooseCount = activity.chooseCount + if (isChecked) 1 else -1
						when (activity.chooseCount) {
							0 -> activity.allCheck = false
							// For example, with 3 items, checking the third makes chooseCount 3
							// and sets allCheck; any count from 1 to 2 leaves allCheck unchanged.
							activity.downloadAdapter.items.size -> activity.allCheck = true
							else -> {}
						}
					}
				}
				isChecked = activity.isChecked(item)
			}
		}

		view.findViewById<TextView>(R.id.sizeId)?.text = item.total.formateSize().toString()

		view.findViewById<TextView>(R.id.titleId)?.text = "${activity.dProgram?.title} ${item.episode} ${item.display}"
		view.findViewById<SimpleDraweeView>(R.id.coverId)?.setImageURI(activity.dProgram?.horizontalCover)

		if (activity.isDownloading) activity.renderTask(item)
		else {
			view.findViewById<TextView>(R.id.stateId)?.run {
				text = "已暂停"
				textColor = color(0xFF8C8C8C)
			}
			view.findViewById<ProgressBar>(R.id.progress)?.run {
				// A value of 250 of 1000 bytes gives 0.25 × 100 = 25; a total of 0 gives 0 rather
				// than dividing by zero.
				val progress = ((if(item.total > 0L) item.progress.toFloat()/item.total else 0f) * 100).toInt()
				this.progress = progress
				progressDrawable = drawableOf(R.drawable.progress_bar_horizontal_pause)
			}
			view.findViewById<ImageView>(R.id.iconId)?.setImageResource(R.drawable.ic_cache_icon_cacheing)
		}
	}
}
