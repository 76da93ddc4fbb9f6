/*
 * A dialog anchored to the bottom of the screen that lists episodes as a seven-column grid of
 * tiles built with Anko. The tile whose episode equals checkedPosition is drawn as selected, and
 * tiles whose integral is above zero show a small badge. Callers register a callback through
 * clickResource, then call show(data, position). Tapping a tile hands the resource and its adapter
 * position to that callback and closes the dialog. onCreate sizes the window to viewHeight tall
 * and full width.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import app.ui.text.medium
import app.util.Log2
import com.alrelix.rely.screenHeight
import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Resource
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

open class SelectionDialog(context: Context, val viewHeight: Int) : AnkoDialog(context) {
    private lateinit var resourceAdapter: RecyclerViewAdapter<Resource>
    /**
     * This holds an episode number, not an adapter index, because onBind compares it against
     * item.episode; with the default of 0, no tile is highlighted unless some episode is 0.
     */
    private var checkedPosition = 0
    private lateinit var selectionList: RecyclerView
    private var _clickResource: ((Resource, Int) -> Unit)? = null

    /**
     * Tile height is the screen width in portrait, otherwise the screen height, minus eight 16dp
     * gaps, divided by seven columns. For example, at 1080px with dip(16)=32, the result is
     * (1080-256)/7 = 117px under integer division. Because the value is lazy, it is fixed at first
     * use.
     */
    private val selectionViewHeight: Int by lazy {
        val w = context.resources
        when (w.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT ->
                (context.screenWidth - context.dip(16) * 8) / 7
            else -> (context.screenHeight - context.dip(16) * 8) / 7
        }
    }

    override fun AnkoContext<Context>.createView() {
        frameLayout {
            lparams(matchParent, matchParent) {
                gravity = Gravity.BOTTOM
            }
            backgroundColor = Color.WHITE
            // title
            textView(context.getString(R.string.selection_episode)) {
                textColorResource = R.color.tripleText
                textSize = 13f
            }.lparams {
                topMargin = dip(23)
                leftMargin = dip(17)
            }
            // close icon
            imageView {
                imageResource = R.drawable.ic_video_icon_close
                padding = dip(4)
                setColorFilter(ContextCompat.getColor(context, R.color.midrangeText))
                setOnClickListener { dismiss() }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.RIGHT
                topMargin = dip(17)
                rightPadding = dip(13)
                rightMargin = dip(13)
            }
            // resource list
            selectionList = recyclerView {
                // Seven spans matches the divisor of 7 used in selectionViewHeight.
                layoutManager = GridLayoutManager(context, 7)
                resourceAdapter = adapter<Resource> {
                    val item = frameLayout {
                        background = stateListDrawable {
                            // item background for the checked and unchecked state
                            val bg = { checked: Boolean ->
                                gradientDrawable {
                                    setColor(
                                        if (checked) ContextCompat.getColor(context, R.color.white)
                                        else 0xFFF6F6F6.toInt()
                                    )
                                    cornerRadius = context.dip(2).toFloat()
                                    setStroke(
                                        context.dip(1),
                                        if (checked) ContextCompat.getColor(context, R.color.triple) else 0
                                    )
                                }
                            }
                            addState(bg(true), true)
                            addState(bg(false), false)
                        }
                        textView {
                            // These ids are how onBind finds the two text views again on each
                            // reused tile.
                            id = R.id.titleId
                            maxLines = 1
                            medium()
                            gravity = Gravity.CENTER
                            textColorResource = R.color.midrangeText
                        }.lparams(matchParent, matchParent)
                        // A badge pinned to the tile's top-end corner, hidden until onBind sees
                        // integral > 0.
                        textView {
                            id = R.id.stateId
                            textSize = 8f
                            text = context.getString(R.string.sorce, *arrayOf<Any>())
                            gravity = Gravity.CENTER
                            backgroundColor = 0xFFD9AB5A.toInt()
                            verticalPadding = dip(1)
                            textColor = 0xFF4A3104.toInt()
                            visible(false)
                        }.lparams {
                            gravity = Gravity.END or Gravity.TOP
                        }
                    }
                    // A fixed height keeps every grid row the same size; the 8dp margin applies on
                    // all four sides.
                    item.layoutParams = RecyclerView.LayoutParams(matchParent, selectionViewHeight).apply {
                        margin = dip(8)
                    }
                    item
                }.apply {
                    onBind { item, _, _ ->
                        isSelected = item.episode == checkedPosition
                        findViewById<TextView>(R.id.titleId).apply {
                            text = item.episode.toString()
                            textColorResource =
                                if (item.episode == checkedPosition)
                                    R.color.tripleText
                                else R.color.midrangeText
                        }
                        findViewById<View>(R.id.stateId).apply {
                            visible(item.integral > 0)
                        }
                    }
                    onItemClick { _, position, item ->
                        _clickResource?.invoke(item, position)
                        dismiss()
                    }
                }
            }.lparams(matchParent, matchParent) {
                topMargin = dip(53)
                horizontalMargin = dip(8)
                bottomMargin = dip(8)
                padding = 0
            }
        }
        window?.setGravity(Gravity.BOTTOM)
    }

    fun clickResource(block: (Resource, Int) -> Unit) {
        _clickResource = block
    }

    /**
     * resourceAdapter is assigned only inside createView, so show() must run before setItems can
     * touch it.
     */
    fun show(data: List<Resource>, position: Int) {
        show()
        // The position is stored before setItems so that the binds triggered by the new items
        // already compare against it.
        this.checkedPosition = position
        resourceAdapter.setItems(data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The attributes are edited in place and then assigned back to the window, so the new
        // height and width take effect; height is viewHeight in pixels.
        window?.attributes?.apply {
            height = viewHeight
            width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = this
            Log2.debugOn(context.screenHeight)
        }
    }
}
