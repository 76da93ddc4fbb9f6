/*
 * Shows guessed programmes in a list with pull-to-refresh and load-more, built on
 * CommonRefreshListActivity. Every load goes through loadChain with a "refresh" flag: true for the
 * first load and pull-to-refresh, false for load-more. Rows are GuessWantItemViews bound by
 * GuessWantItemBinder. The header's right button toggles select mode, which shows the bottom bar,
 * flags each loaded Program and repaints rows with a payload. In select mode a row click toggles
 * selection instead of opening details. The bar selects all, or runs the add-all and
 * not-interested chains on the main dispatcher.
 */
package com.alrelix.tv.appear.activity.guess

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrelix.view.anko.adapter
import app.res.ids.drawable.stateListDrawable
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import kotlinx.coroutines.launch
import com.alrelix.rely.mainScope

/** "Guess you want to watch": a paged list with per-item menus and a select mode to add or dismiss many at once. */
class GuessWantActivity : CommonRefreshListActivity() {

    override val pageName: String get() = "GuessWant"

    val programService by lazy { GuessWantProgramService() }

    lateinit var adapter: RecyclerViewAdapter<Program>
    private lateinit var bottomBar: View
    private lateinit var chooseView: TextView

    /**
     * Built on first use from GuessWantPage, which receives this activity.
     */
    val page: Page<Tribute<List<Program>>> by lazy { GuessWantPage(this)() }

    private val binder = GuessWantItemBinder(this)
    /**
     * Chains are built lazily on their first call, after the views they may use exist.
     */
    private val loadChain: Chain<Unit> by lazy { GuessWantLoadGuesses(this)() }
    private val addAllChain: Chain<Unit> by lazy { AddAllChain(this)() }
    private val dontWantAllChain: Chain<Unit> by lazy { DontWantAllChainBlock(this)() }

    private var selecting = false

    /**
     * No resource id is assigned to the bar, so generateViewId gives it a unique one to return to
     * the base class. It starts GONE until select mode.
     */
    override fun _ConstraintLayout.bottom(): Int {
        bottomBar = linearLayout {
            id = View.generateViewId()
            backgroundColorResource = R.color.white
            visibility = View.GONE
            // Toggles against the button's current selected state, so repeated taps alternate
            // between all and none.
            chooseView = barButton(R.string.choose_all, R.color.bassText) { setSelectAll(!chooseView.isSelected) }
            chooseView.setCompoundDrawablesWithIntrinsicBounds(stateListDrawable(ChooseDrawableState(chooseView)), null, null, null)
            barButton(R.string.tobe_seen, R.color.bassText) { addAllChain.call(mainDispatcher()) }
            barButton(R.string.have_flag_no_want, R.color.primary) { dontWantAllChain.call(mainDispatcher()) }
        }.lparams(matchConstraint, dip(49)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        return bottomBar.id
    }

    /**
     * Width 0 with weight 1 splits the bar equally among the three buttons.
     */
    private fun _LinearLayout.barButton(text: Int, color: Int, click: () -> Unit): TextView =
        textView(text) {
            gravity = Gravity.CENTER
            textColorResource = color
            setOnClickListener { click() }
        }.lparams(0, matchParent, 1f)

    override fun _RecyclerView.ui() {
        // Rows use the horizontal layout and share this activity's programService.
        val list = adapter<Program> { GuessWantItemView(ctx, programService, horizontal = true).apply { id = R.id.programId } }
        list.onBind { item, i, type -> binder(this, item, i, type) }
        // Partial updates come with payloads; this file sends 1 (enter select mode), 2 (leave it)
        // and 5 (selection changed).
        list.bindDiff { item, i, type, payloads -> binder(this, item, i, type, payloads) }
        list.onItemClick { _, i, item ->
            if (selecting) {
                item.isSelected = !item.isSelected
                // Only the clicked row is redrawn, with the same payload 5 that setSelectAll uses.
                list.notifyItemChanged(i, 5)
            } else {
                // Launched on the main scope because programDetail is called from a coroutine.
                mainScope().launch { programDetail(item, origin = pageName) }
            }
        }
        this@GuessWantActivity.adapter = list
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.guess_you_want)
        header.right = getString(R.string.edit)
        header.rightView.setOnClickListener { setSelecting(!selecting) }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener { refresh() }
        // Load-more passes false, so the chain appends rather than replaces.
        refreshLayout.setOnLoadMoreListener { loadChain.call(mainDispatcher(), "refresh" to false) }
        refresh()
    }

    fun refresh() {
        loadChain.call(mainDispatcher(), "refresh" to true)
    }

    /**
     * Leaving select mode also clears "choose all" and every item's isSelected. Both directions
     * close every open item menu.
     */
    private fun setSelecting(select: Boolean) {
        selecting = select
        bottomBar.visible = select
        if (!select) chooseView.isSelected = false
        header.right = getString(if (select) R.string.cancel else R.string.edit)
        adapter.items.forEach { it.selecteMode = select; it.showMenu = false; if (!select) it.isSelected = false }
        // Only the items already loaded are flagged and redrawn.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, if (select) 1 else 2)
    }

    /**
     * Marks every loaded item and redraws it with payload 5.
     */
    private fun setSelectAll(all: Boolean) {
        chooseView.isSelected = all
        adapter.items.forEach { it.isSelected = all }
        adapter.notifyItemRangeChanged(0, adapter.itemCount, 5)
    }
}
