/*
 * Builds the player's bottom menu as three rows of equal-width text cells. Each cell gets an id
 * that the single item-click callback uses to tell them apart. The definition row comes from
 * definitions, and setData later hides those the episode lacks and colours the current one. The
 * size row is built with empty labels that are then filled by position. A tap on a size cell first
 * passes its paired number to GSYVideoType.setShowType, so the callback already sees the new show
 * type.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.ResourceData
import com.alrelix.view.visible
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The player's menu sheet: a row of definitions (those the episode has, the current one marked), a row of screen
 * sizes (a tap sets GSYVideoType's show type first) and download, feedback and report; each tap is reported by id.
 */
class MenuDialog(context: Context) : AnkoDialog(context) {
    private var onItemClick: ((View) -> Unit)? = null
    /**
     * The keys are the display values that setData compares. mapOf keeps this order, so the row
     * reads 360P to 1080P from the left.
     */
    private val definitions = mapOf("360" to R.id.smoothDefinitionId, "480" to R.id.standardDefinitionId,
            "720" to R.id.highDefinitionId, "1080" to R.id.superDefinitionId)
    /**
     * Each id is paired with the number passed to GSYVideoType.setShowType when that cell is
     * tapped.
     */
    private val sizes = listOf(R.id.screenSizeAdaptiveId to 0, R.id.screenSize16_9Id to 1, R.id.screenSize4_3Id to 2,
            R.id.screenSizeFillId to -4, R.id.screenSizeStretchId to 4)
    private lateinit var root: LinearLayout

    fun setOnItemClick(block: (View) -> Unit) {
        onItemClick = block
    }

    override fun AnkoContext<Context>.createView() {
        root = verticalLayout {
            setBackgroundColor(0xEE000000.toInt())
            row(definitions.map { (display, itemId) -> itemId to "${display}P" })
            row(sizes.map { (itemId, _) -> itemId to "" }).apply {
                val labels = listOf(context.getString(R.string.screen_adaptive), "16:9", "4:3",
                        context.getString(R.string.screen_fill), context.getString(R.string.screen_stretch))
                // Labels are matched by position, so their order must follow sizes: adaptive,
                // 16:9, 4:3, fill, stretch.
                for (i in labels.indices) (getChildAt(i) as TextView).text = labels[i]
            }
            row(listOf(R.id.downloadId to context.getString(R.string.download),
                    R.id.feedbackId to context.getString(R.string.feedback_lab), R.id.reportId to context.getString(R.string.report)))
        }
        root.layoutParams = ViewGroup.LayoutParams(matchParent, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun _LinearLayout.row(items: List<Pair<Int, String>>) = linearLayout {
        for ((itemId, label) in items) textView(label) {
            id = itemId
            gravity = Gravity.CENTER
            textColor = Color.WHITE
            setOnClickListener { v ->
                sizes.find { it.first == v.id }?.let { GSYVideoType.setShowType(it.second) }
                onItemClick?.invoke(v)
            }
        }.layoutParams = LinearLayout.LayoutParams(0, dip(48), 1f)
    }

    /** Shows only the definitions [resources] has, with [current] marked. */
    fun setData(current: String?, resources: List<ResourceData>) {
        // root is only assigned in createView, so initView is called before root is read.
        initView()
        for ((display, itemId) in definitions) root.findViewById<TextView>(itemId).apply {
            visible(resources.any { it.display == display })
            // A null current marks no definition.
            textColor = if (display == current) ContextCompat.getColor(context, R.color.tripleText) else Color.WHITE
        }
    }
}
