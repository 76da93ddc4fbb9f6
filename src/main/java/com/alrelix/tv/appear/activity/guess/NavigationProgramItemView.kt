/*
 * Builds a programme cell in code: a cover image, a one-line title with a menu icon to its right,
 * a translucent overlay over the cover holding stacked text buttons, and a check mark in the
 * cover's top-right corner. The all flag picks a 3:4 cover and the verticalCover URI; otherwise
 * the cell uses 16:9 and horizontalCover, so the layout and bindProgram stay matched. One click
 * listener is shared by every child, by the overlay buttons and by the cell itself. showMenu shows
 * or hides the overlay, checked sets the check mark's selected state, and setSelectMode swaps the
 * check mark with the menu icon.
 */
package com.alrelix.tv.appear.activity.guess

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import api.ProgramApi
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.entity.NavigationProgram
import com.alrelix.view.visible
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent

/** A programme cell of a home navigation row: cover, title, a menu (watch later / download) and a check mark. */
class NavigationProgramItemView(
    context: Context,
    val programApi: ProgramApi,
    val all: Boolean = false,
    val editable: Boolean = true,
) : ConstraintLayout(context) {

    /**
     * Set only by bindProgram, so it stays null until the first bind.
     */
    var program: NavigationProgram? = null
        private set

    /**
     * Stored by onAddTobeSeen and read back by getTobeSeenCallback.
     */
    var onResult: ((Argument?) -> Unit)? = null
    var onDismissRequest: (() -> Unit)? = null
    var onDownload: (() -> Unit)? = null
    var onDontWant: ((NavigationProgram?, Argument?) -> Unit)? = null

    /**
     * Created once here and shared by every clickable view in the cell, including the buttons that
     * menuButton adds later.
     */
    private val listener = ItemClickListenerFactory(this)()
    private val cover = SimpleDraweeView(context).apply { id = R.id.coverId }
    private val title = TextView(context).apply {
        id = R.id.titleId; textSize = 13f; maxLines = 1; ellipsize = TextUtils.TruncateAt.END
        textColorResource = R.color.bassText
    }
    private val menu = ImageView(context).apply { id = R.id.menuId; setImageResource(R.drawable.ic_home_more) }
    /**
     * Constrained below to the cover's four edges, so it covers exactly the image; it starts GONE
     * and only showMenu changes that.
     */
    private val menuLayer = ConstraintLayout(context).apply {
        id = R.id.viewId; background = gradientDrawable(NavigationProgramItemMenuBackground(this)); visibility = View.GONE
    }
    private val check = ImageView(context).apply {
        // The checked setter drives isSelected, and the state list from
        // NavigationProgramItemCheckState supplies one image for each value; the view starts GONE
        // until setSelectMode(true).
        id = R.id.itemSelect; setImageDrawable(stateListDrawable(NavigationProgramItemCheckState(this))); visibility = View.GONE
    }

    /**
     * The setter keeps the overlay's visibility in step with the flag.
     */
    var showMenu: Boolean = false
        set(value) {
            field = value
            menuLayer.visible = value
        }

    var checked: Boolean = false
        set(value) {
            field = value
            check.isSelected = value
        }

    init {
        // A width and height of 0 with a dimensionRatio let the height follow the full parent
        // width; a 320px-wide cell gets a 180px 16:9 cover or a 427px 3:4 cover.
        addView(cover, LayoutParams(0, 0).apply {
            dimensionRatio = if (all) "3:4" else "16:9"
            startToStart = ConstraintSet.PARENT_ID; endToEnd = ConstraintSet.PARENT_ID; topToTop = ConstraintSet.PARENT_ID
        })
        // The title runs from the left edge to the menu icon, so a long name is cut with an
        // ellipsis before the icon.
        addView(title, LayoutParams(0, wrapContent).apply {
            startToStart = ConstraintSet.PARENT_ID; endToStart = R.id.menuId; topToBottom = R.id.coverId; topMargin = dip(6)
        })
        addView(menu, LayoutParams(dip(24), dip(24)).apply { endToEnd = ConstraintSet.PARENT_ID; topToTop = R.id.titleId })
        addView(menuLayer, LayoutParams(0, 0).apply {
            startToStart = R.id.coverId; endToEnd = R.id.coverId; topToTop = R.id.coverId; bottomToBottom = R.id.coverId
        })
        addView(check, LayoutParams(dip(19), dip(19)).apply {
            endToEnd = R.id.coverId; topToTop = R.id.coverId; topMargin = dip(6); rightMargin = dip(6)
        })
        // Buttons stack in call order; the third one is only added for editable cells.
        menuButton(R.id.addId, R.string.tobe_seen, ::NavigationProgramItemTobeSeenBackground)
        menuButton(R.id.downloadId, R.string.download, ::NavigationProgramItemDownloadBackground)
        if (editable) menuButton(R.id.dontWant, R.string.have_flag_no_want, ::NavigationProgramItemDontWantBackground)
        // The cell itself is included, so taps on its padding reach the same listener.
        listOf(cover, title, menu, menuLayer, check, this).forEach { it.setOnClickListener(listener) }
        layoutParams = LayoutParams(matchParent, wrapContent)
    }

    /**
     * style receives the new button and returns the function that paints its GradientDrawable; the
     * constructor references used in init fit this shape.
     */
    private fun menuButton(viewId: Int, text: Int, style: (TextView) -> (GradientDrawable) -> Unit) {
        val button = TextView(context).apply {
            id = viewId; setText(text); textSize = 12f; setPadding(dip(12), dip(4), dip(12), dip(4))
        }
        button.background = gradientDrawable(style(button))
        // The number of buttons already in the overlay sets the top margin: 8dp for the first,
        // 38dp for the second, 68dp for the third.
        val index = menuLayer.childCount
        menuLayer.addView(button, LayoutParams(wrapContent, wrapContent).apply {
            startToStart = ConstraintSet.PARENT_ID; endToEnd = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID; topMargin = dip(8 + index * 30)
        })
        button.setOnClickListener(listener)
    }

    /**
     * Renamed on the JVM because the showMenu property already generates a setShowMenu(Boolean)
     * setter with the same signature.
     */
    @JvmName("changeShowMenu")
    fun setShowMenu(show: Boolean) {
        showMenu = show
    }

    /**
     * In select mode the check mark takes the menu icon's place; leaving it restores the icon.
     */
    fun setSelectMode(select: Boolean) {
        check.visible = select
        menu.visible = !select
    }

    /**
     * Keeps the programme for later clicks and picks the cover URI that matches the aspect ratio
     * chosen in init.
     */
    fun bindProgram(data: NavigationProgram) {
        program = data
        title.text = data.name
        cover.setImageURI(if (all) data.verticalCover else data.horizontalCover)
    }

    fun onAddTobeSeen(block: (Argument?) -> Unit) {
        onResult = block
    }

    fun getTobeSeenCallback() = onResult

    /** Adds this programme to watch later. */
    fun addTobeSeen() = TobeSeenChainBuilder(this)().call(mainDispatcher())
}
