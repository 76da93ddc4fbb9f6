/*
 * A list item for one Program, built in code as a ConstraintLayout. The horizontal variant has a
 * 120 dp cover at 16:9 with the title beside it; the vertical one has a full-width 3:4 cover with
 * the title below. Over the cover lie a hidden menu layer with three buttons, a hidden dim layer
 * and a check mark, and every click lands in onClick, which dispatches on view id. bind sets the
 * cover and calls refresh, which copies the Program's title, showMenu, selecteMode and isSelected
 * into the views. The setters write these flags back into the Program, so a recycled view rebinds
 * the same state. Callbacks come in through the on… methods; the two public ones can be read by
 * the chain factories that receive this view.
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
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.downloadMoreResource
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.anko.AnkoActivity
import com.alrelix.view.visible
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent

/** A programme of the guess list: cover, title, a menu (watch later / download / not interested) and a check mark. */
class GuessWantItemView(
    context: Context,
    val programApi: ProgramApi,
    val horizontal: Boolean = false,
) : ConstraintLayout(context), View.OnClickListener {

    /**
     * Null until the first bind. Until then the select, download and program-based clicks do
     * nothing.
     */
    var program: Program? = null
        private set
    var dontWantCallback: ((Program?, Argument?) -> Unit)? = null
        private set
    var resultCallback: ((Argument?) -> Unit)? = null
        private set
    private var clickOther: (() -> Unit)? = null
    private var menuClick: (() -> Unit)? = null

    private val cover = SimpleDraweeView(context).apply { id = R.id.coverId }
    private val title = TextView(context).apply {
        id = R.id.titleId; textSize = 13f; maxLines = 2; ellipsize = TextUtils.TruncateAt.END
        textColorResource = R.color.bassText
    }
    private val menu = ImageView(context).apply { id = R.id.menuId; setImageResource(R.drawable.ic_home_more) }
    private val menuLayer = ConstraintLayout(context).apply {
        id = R.id.viewId; background = gradientDrawable(GuessWantItemMenuBackground(this)); visibility = View.GONE
    }
    private val selectLayer = View(context).apply {
        id = R.id.view1Id; background = gradientDrawable(GuessWantItemSelectBackground(this)); visibility = View.GONE
    }
    private val check = ImageView(context).apply {
        id = R.id.itemSelect; setImageDrawable(stateListDrawable(GuessWantItemCheckState(this))); visibility = View.GONE
    }

    /**
     * Writes back into the Program so that an open menu survives rebinding from the item.
     */
    var showMenu: Boolean = false
        set(value) {
            field = value
            program?.showMenu = value
            menuLayer.visible = value
        }

    init {
        val parent = ConstraintSet.PARENT_ID
        // Constraints refer to sibling ids such as menuId before that view is added.
        // ConstraintLayout resolves ids at layout time, so the addView order only sets the drawing
        // order.
        if (horizontal) {
            addView(cover, LayoutParams(dip(120), 0).apply {
                dimensionRatio = "16:9"; startToStart = parent; topToTop = parent
            })
            addView(title, LayoutParams(0, wrapContent).apply {
                startToEnd = R.id.coverId; endToEnd = parent; topToTop = R.id.coverId; leftMargin = dip(10)
            })
            addView(menu, LayoutParams(dip(24), dip(24)).apply { endToEnd = parent; bottomToBottom = R.id.coverId })
        } else {
            addView(cover, LayoutParams(0, 0).apply {
                dimensionRatio = "3:4"; startToStart = parent; endToEnd = parent; topToTop = parent
            })
            addView(title, LayoutParams(0, wrapContent).apply {
                startToStart = parent; endToStart = R.id.menuId; topToBottom = R.id.coverId; topMargin = dip(6)
            })
            addView(menu, LayoutParams(dip(24), dip(24)).apply { endToEnd = parent; topToTop = R.id.titleId })
        }
        // Both layers are pinned to all four edges of the cover, so they cover exactly the image.
        listOf(menuLayer, selectLayer).forEach {
            addView(it, LayoutParams(0, 0).apply {
                startToStart = R.id.coverId; endToEnd = R.id.coverId; topToTop = R.id.coverId; bottomToBottom = R.id.coverId
            })
        }
        // Added last so that it draws above both layers.
        addView(check, LayoutParams(dip(19), dip(19)).apply {
            endToEnd = R.id.coverId; topToTop = R.id.coverId; topMargin = dip(6); rightMargin = dip(6)
        })
        menuButton(R.id.addId, R.string.tobe_seen, ::GuessWantItemTobeSeenBackground)
        menuButton(R.id.downloadId, R.string.download, ::GuessWantItemDownloadBackground)
        menuButton(R.id.dontWant, R.string.have_flag_no_want, ::GuessWantItemDontWantBackground)
        // The menu buttons register themselves in menuButton, so every clickable child reaches
        // onClick.
        listOf(menu, menuLayer, selectLayer, check).forEach { it.setOnClickListener(this) }
        layoutParams = LayoutParams(matchParent, wrapContent)
    }

    private fun menuButton(viewId: Int, text: Int, style: (TextView) -> (GradientDrawable) -> Unit) {
        val button = TextView(context).apply {
            id = viewId; setText(text); textSize = 12f; setPadding(dip(12), dip(4), dip(12), dip(4))
        }
        button.background = gradientDrawable(style(button))
        // The index is read before adding, which stacks the buttons 30 dp apart: 8, 38 and 68 dp
        // for the three calls in init.
        val index = menuLayer.childCount
        menuLayer.addView(button, LayoutParams(wrapContent, wrapContent).apply {
            startToStart = ConstraintSet.PARENT_ID; endToEnd = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID; topMargin = dip(8 + index * 30)
        })
        button.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.menuId -> {
                // The callback runs before this item's menu opens.
                menuClick?.invoke()
                showMenu = true
            }
            // A tap on the open layer outside its buttons.
            R.id.viewId -> clickOther?.invoke()
            // The dim layer and the check mark toggle selection the same way, and the Program
            // keeps the new value.
            R.id.view1Id, R.id.itemSelect -> program?.let {
                it.isSelected = !it.isSelected
                setChecked(it.isSelected)
            }
            // A fresh chain is built for every click.
            R.id.addId -> AddTobeSeenChainFactory(this)().call(mainDispatcher())
            R.id.dontWant -> DontWantChainFactory(this)().call(mainDispatcher())
            R.id.downloadId -> {
                // Requires the view's context to be an AnkoActivity; otherwise the cast throws.
                program?.let { launchOnMain { (context as AnkoActivity).downloadMoreResource(it) } }
                showMenu = false
            }
        }
    }

    fun bind(item: Program) {
        cover.setImageURI(if (horizontal) item.horizontalCover else item.verticalCover)
        refresh(item)
    }

    /**
     * Updates everything except the cover, which only bind loads.
     */
    fun refresh(item: Program) {
        program = item
        title.text = item.title
        showMenu = item.showMenu
        setSelectMode(item.selecteMode)
        setChecked(item.isSelected)
    }

    /**
     * In select mode the menu icon is hidden, so no menu can be opened.
     */
    fun setSelectMode(select: Boolean) {
        program?.selecteMode = select
        check.visible = select
        selectLayer.visible = select
        menu.visible = !select
    }

    /**
     * The property already generates a JVM setter setShowMenu(boolean); the JvmName gives this
     * method a different JVM name so the two do not clash.
     */
    @JvmName("changeShowMenu")
    fun setShowMenu(show: Boolean) {
        showMenu = show
    }

    fun setChecked(checked: Boolean?) {
        // A null value counts as unchecked.
        check.isSelected = checked == true
    }

    fun onDontWant(block: (Program?, Argument?) -> Unit) {
        dontWantCallback = block
    }

    fun onAddTobeSeen(block: (Argument?) -> Unit) {
        resultCallback = block
    }

    fun onClickOther(block: () -> Unit) {
        clickOther = block
    }

    fun onMenuClick(block: () -> Unit) {
        menuClick = block
    }
}
