/*
 * Shows a full-height panel at the end edge of the screen, listing values of any type T in a
 * vertical list. The caller registers a listener with itemClick, then calls show with the current
 * value and the items. Each row shows the optional render function's text, or the item's toString,
 * and the current value is drawn in a different colour. Picking a different value reports it to
 * the listener, and the dialog closes after any pick.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.castAndApply
import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import com.alrelix.tv.support.hideNavigation
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class PlayerSpeedDialog<T>(context: Context, private val _render: ((T) -> String)? = null) : AnkoDialog(context, R.style.FullDialogTheme) {

    private var onItemClick: ((T) -> Unit)? = null
    private var selectedDisplay: T? = null
    /**
     * Assigned only in createView when the list view is built, so reading it before then throws.
     */
    private lateinit var _definitAdapter: RecyclerViewAdapter<T>
    private val widthWeight = 0.35f
    private val listId = R.id.listId

    override fun AnkoContext<Context>.createView() {
        recyclerView {
            // The ARGB literal is too large for Int, so Kotlin types it as Long and it must be
            // converted.
            backgroundColor = 0XE61B1B1B.toInt()
            layoutParams = RecyclerView.LayoutParams(matchParent, matchParent)
            id = listId
            bottomPadding = dip(12)
            layoutManager = LinearLayoutManager(context)
            _definitAdapter = getDefinitAdapter(this)
        }
    }

    private fun getDefinitAdapter(view: RecyclerView): RecyclerViewAdapter<T> {
        return view.adapter<T> {
            textView {
                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                verticalPadding = dip(20)
                textColor = Color.WHITE
                gravity = Gravity.CENTER
                maxLines = 1
                gravity = Gravity.CENTER
            }
        }.apply {
            onBind { item, position, _ ->
                this.castAndApply<TextView> {
                    text = _render?.invoke(item) ?: item.toString()
                    // The currently selected entry is highlighted
                    textColor = if (item != selectedDisplay) {
                        0XFFFDFDFD.toInt()
                    } else {
                        ContextCompat.getColor(context, R.color.tripleText)
                    }
                }
            }
            onItemClick { _, _, it ->
                // Only report a change when a different entry is picked
                if (it != selectedDisplay) {
                    onItemClick?.invoke(it)
                }
                // Closes on every pick, including a pick of the value that is already selected.
                dismiss()
            }
        }
    }

    fun itemClick(block: (T) -> Unit) {
        onItemClick = block
    }

    /**
     * The selection is stored before the dialog is shown, so every row bound afterwards compares
     * against it.
     */
    fun show(selectedDisplay: T? = null, items: Collection<T>) {
        this.selectedDisplay = selectedDisplay
        show()
        // Runs after show(), so the adapter created with the dialog's view already exists.
        _definitAdapter.setItems(items.toList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        window?.attributes?.apply {
            height = WindowManager.LayoutParams.MATCH_PARENT
            // On a 1920 px wide screen the width is 1920 × 0.35 = 672 px.
            width = (context.screenWidth * widthWeight).toInt()
            // The changed attributes are written back to the window so the new size takes effect.
            window?.attributes = this
        }
        window?.setGravity(Gravity.END)
        window?.hideNavigation()
    }
}
