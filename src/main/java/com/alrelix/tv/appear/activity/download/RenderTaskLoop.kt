/*
 * Redraws one download row roughly once a second until that task's entry in tasks has cancel set
 * to true. Each tick looks up the item by only, finds its row view, and updates the bar, size,
 * state text and icon. Speed is the average of progress differences between ticks, kept in a
 * window of at most five samples.
 */
package com.alrelix.tv.appear.activity.download

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alrelix.rely.formateSize
import com.alrelix.tv.R
import com.alrelix.tv.model.DResource
import com.alrelix.view.color
import com.alrelix.view.drawableOf
import app.util.Log2
import kotlinx.coroutines.delay
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource

suspend fun DownloadDetailActivity.renderTaskLoop(item:DResource){//每秒刷新一次
	Log2.log(this, "used the task :${item.only}\n--")
	// This is the baseline for the first speed sample; it is 0 if the item is not in the adapter
	// yet.
	var lastP:Long = downloadAdapter.items.firstOrNull { item.only == it.only }?.progress ?: 0L
	val speedList = ArrayList<Long>()
	var count = 0
	down@while(true){
		// A missing task entry or cancel key gives null and the loop keeps going; only true ends
		// it.
		val t = tasks[item.only]?.get("cancel") as Boolean?
		if (t == true) break@down
		val e = downloadAdapter.items.firstOrNull { item.only == it.only }
		if (e != null) {
			val view = findView(e)
			if (view != null) {
				// This assumes the row layout holds both progress and iconId, and throws
				// otherwise.
				val bar = view.findViewById<ProgressBar>(R.id.progress)!!
				bar.progress = ((if(e.total > 0L) e.progress.toFloat()/e.total else 0f) * 100).toInt()
				val image = view.findViewById<ImageView>(R.id.iconId)!!
				view.findViewById<TextView>(R.id.sizeId)?.run{
					text = e.total.formateSize().toString()
				}
				view.findViewById<TextView>(R.id.stateId)?.run {
					when{
						e.isWait ->{
							textColorResource = R.color.tripleText
							text= "等待中"
							bar.progressDrawable = drawableOf(R.drawable.progress_bar_horizontal_pause)
                            image.setImageResource(R.drawable.ic_icon_cache_pause)
						}
						e.state == 1 -> {
							textColor = color(0xFF8C8C8C)
							text= rateConversion(speedList)
							bar.progressDrawable = drawableOf(R.drawable.progress_bar_horizontal)
                            image.setImageResource(R.drawable.ic_icon_cache_pause)
						}
						e.state == -1 -> {
							textColor = color(0xFF8C8C8C)
							text= "已暂停"
							bar.progressDrawable = drawableOf(R.drawable.progress_bar_horizontal_pause)
                            image.setImageResource(R.drawable.ic_cache_icon_cacheing)
							// Pausing empties the window so that speed after resuming is not
							// averaged with older samples.
							speedList.clear()
							count = 0
						}
						else ->{
							textColor = color(0xFF8C8C8C)
							text= "已完成"
							bar.progressDrawable = drawableOf(R.drawable.progress_bar_horizontal)
                            image.setImageResource(R.drawable.ic_icon_cache_completed)
						}
					}
				}
				// For example, progress moving from 1000 to 3000 adds a sample of 2000 bytes for
				// this tick.
				speedList.add(e.progress - (lastP))
				lastP = e.progress
				// drops the oldest sample so the average covers only recent ticks
				if (count == 5) speedList.removeAt(0)
			}
		}
		delay(1000)
		// Stops at 5, so the oldest sample is dropped on every tick after the fifth.
		if (count < 5) ++count
	}
}

/** The mean of the per-second byte counts as a speed, e.g. "1.2MB/s". */
private fun rateConversion(speeds: List<Long>): String = (if (speeds.isEmpty()) 0L else speeds.average().toLong()).formateSize() + "/s"
