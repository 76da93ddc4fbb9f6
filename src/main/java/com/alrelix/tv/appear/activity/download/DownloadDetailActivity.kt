/*
 * Shows the still-active downloads of one programme as a list whose rows are rebuilt from the
 * extra handed in by the caller. After the layout is built, uiCreated fills the adapter, starts a
 * one-second timer that calls queryDownloadTask, and registers a receiver for QUERY_TASK_RESULT
 * whose updates are copied onto matching rows by their `only` key. Rows that report state 1 or 2
 * get a per-row render loop tracked in `tasks`, which deleteChosen and onDestroy stop through the
 * shared "cancel" flag. Edit mode, select-all, the start/pause button and the chosen count are
 * observable properties whose observers redraw the header, buttons and list.
 */
package com.alrelix.tv.appear.activity.download

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.rely.Attribute
import com.alrelix.rely.bindReceiver
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.service.DownloadService
import com.alrelix.tv.service.delete
import com.alrelix.tv.service.queryDownloadTask
import com.alrelix.tv.service.startAllDownloadTask
import com.alrelix.tv.service.stopAllDownloadTask
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import com.alrelix.view.color
import com.alrelix.view.setDrawable

import com.alrelix.view.drawableOf
import com.alrelix.view.visible
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.header.HeaderView
import com.facebook.drawee.drawable.ScalingUtils
import app.res.ids.drawable.stateListDrawable
import app.res.ids.drawable.addState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/** The downloads of one programme (extra "DProgram") still in progress: live progress rows, start/pause all, select and delete. */
class DownloadDetailActivity : MtaActivity() {

    override val pageName: String get() = "DownloadDetail"

    var dProgram: DProgram? = null
        private set
    lateinit var downloadAdapter: RecyclerViewAdapter<DResource>
    lateinit var recyclerView: RecyclerView
    lateinit var editLayout: View
    lateinit var stateButton: TextView
    lateinit var deleteButton: TextView
    lateinit var chooseButton: TextView

    /**
     * Every assignment runs the observer, even when the value is unchanged, because
     * ObservableProperty always calls afterChange; the initial values passed here do not run it.
     */
    var editMode: Boolean by EditModeObserver(false, this)
    var allCheck: Boolean by ChooseAllObserver(false, this)
    /**
     * True means the button offers "start all"; the initial true draws nothing until uiCreated
     * assigns it.
     */
    private var startAll: Boolean by SelectAllButtonObserver(true, this)
    var chooseCount: Int by DeleteCountDelegate(null, 0, this)

    /** Whether any row is downloading; rows then draw their state from [renderTaskLoop]. */
    val isDownloading get() = downloadAdapter.items.any { it.state == 1 || it.state == 2 }

    /** The render loop of each row by its key ("cancel" to true ends it). */
    val tasks = HashMap<String, HashMap<String, Any>>()
    /**
     * Selection lives on the item rather than on the row view, so it survives view recycling and
     * select-all can set it without any rows being visible.
     */
    private var DResource.chosen: Boolean by Attribute(false)
    private val timer = Timer()

    fun isChecked(item: DResource) = item.chosen

    fun setChecked(item: DResource, checked: Boolean) {
        item.chosen = checked
    }

    /**
     * Returns null when the item's row is not currently attached to the RecyclerView.
     */
    fun findView(item: DResource): View? =
        recyclerView.findViewHolderForAdapterPosition(downloadAdapter.items.indexOf(item))?.itemView

    /** Starts the once-a-second redraw of [item]'s row unless it runs already. */
    fun renderTask(item: DResource) {
        // An entry whose "cancel" is still false marks a loop that is running, so a second call is
        // ignored; a missing entry or one flagged true is replaced by a fresh map and a new loop.
        if (tasks[item.only]?.get("cancel") == false) return
        tasks[item.only] = hashMapOf("cancel" to false)
        launchOnMain { renderTaskLoop(item) }
    }

    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        header {
            backgroundColorResource = R.color.primary
            title = getString(R.string.my_download)
            right = getString(R.string.edit)
            onLeftClick(HeaderBackListener(this@DownloadDetailActivity))
            // An empty list cannot enter edit mode, but edit mode can still be left after every
            // row has been deleted.
            onRightClick { if (editMode || downloadAdapter.items.isNotEmpty()) editMode = !editMode }
        }.lparams(matchParent, headerHeight())
        stateButton = textView {
            gravity = Gravity.CENTER_VERTICAL
            leftPadding = dip(17)
            textColorResource = R.color.bassText
            compoundDrawablePadding = dip(8)
            setOnClickListener {
                // The current value picks the action, then the flip redraws the button to offer
                // the opposite one, so a press while it shows "start all" starts everything and
                // switches it to the pause label.
                if (startAll) startAllDownloadTask() else stopAllDownloadTask()
                startAll = !startAll
            }
        }.lparams(matchParent, dip(46))
        // Height 0 with weight 1 lets the list take all space left between the state button and
        // the edit bar.
        recyclerView = recyclerView {
            layoutManager = LinearLayoutManager(context)
            downloadAdapter = adapter<DResource>(TelescopicLayoutCreator)
            val binder = CreateAdapterItemBinder(this@DownloadDetailActivity)
            // The binder takes the type before the index, the reverse of the order onBind supplies
            // them.
            downloadAdapter.onBind { item, index, type -> binder(this, item, type, index) }
        }.lparams(matchParent, 0, 1f)
        editLayout = linearLayout {
            // Stays hidden until EditModeObserver shows it.
            visibility = View.GONE
            chooseButton = textView(R.string.choose_all) {
                gravity = Gravity.CENTER
                textColorResource = R.color.bassText
                setOnClickListener { allCheck = !allCheck }
            }.lparams(0, matchParent, 1f)
            deleteButton = textView(R.string.delete) {
                gravity = Gravity.CENTER
                textColorResource = R.color.tripleText
                setOnClickListener { deleteChosen() }
            }.lparams(0, matchParent, 1f)
        }.lparams(matchParent, dip(53))
    }

    override fun uiCreated() {
        super.uiCreated()
        dProgram = intent.getParcelableExtra("DProgram")
        // Rows with state 0 are dropped and the rest are ordered by their sort field, so a
        // programme whose resources are all state 0 opens with an empty list.
        downloadAdapter.setItems(dProgram?.resources?.filter { it.state != 0 }?.sortedBy { it.sort })
        // If any row is already downloading the button starts out offering pause; this assignment
        // also sets the button's first text and icon.
        startAll = !isDownloading
        bindReceiver(DownloadService.QUERY_TASK_RESULT) { intent ->
            val updates = intent?.getParcelableArrayListExtra<DResource>(DownloadService.I_DTASKS) ?: return@bindReceiver
            downloadAdapter.items.forEach { item ->
                updates.firstOrNull { it.only == item.only }?.let {
                    item.progress = it.progress
                    item.total = it.total
                    item.downloading = it.downloading
                    item.isWait = it.isWait
                    // renderTask ignores rows whose loop is already running, so a row reported on
                    // every poll still gets a single loop.
                    if (it.state == 1 || it.state == 2) renderTask(item)
                }
            }
        }
        // Timer threads are not the main thread; the task only calls queryDownloadTask, with no
        // delay before the first call and 1000 ms between calls.
        timer.schedule(object : TimerTask() {
            override fun run() = queryDownloadTask()
        }, 0L, 1000L)
    }

    private fun deleteChosen() {
        val chosen = downloadAdapter.items.filter { it.chosen }
        if (chosen.isEmpty()) return
        // Loops are flagged before the rows leave the adapter.
        chosen.forEach { tasks[it.only]?.put("cancel", true) }
        // Without a programme nothing is deleted in the service, but the rows are still removed
        // from the list below.
        dProgram?.let { delete(it, *chosen.toTypedArray()) }
        downloadAdapter.items.removeAll(chosen)
        downloadAdapter.notifyDataSetChanged()
        chooseCount = 0
        // Leaving edit mode hides the edit bar and rebinds every row.
        editMode = false
    }

    override fun onDestroy() {
        // Stops further polling; the flags below end every render loop that is still checking its
        // entry.
        timer.cancel()
        tasks.values.forEach { it["cancel"] = true }
        super.onDestroy()
    }
    internal object TelescopicLayoutCreator : Function2<AnkoContext<ViewGroup>,Int, TelescopicLayout> {
        override fun invoke(receiver: AnkoContext<ViewGroup>, p1: Int): TelescopicLayout {
            val parentContext = AnkoInternals.getContext(receiver)
            // Each row is 72 dp high; its handle slot is 36 dp wide and holds the selection check
            // box, next to the content layout.
            return receiver.ankoView({ TelescopicLayout(parentContext) }, 0) {
                val width = matchParent
                val height = context.dip(72)

                layoutParams = ConstraintLayout.LayoutParams(width,height)
                leftPadding = context.dip(16)
                handleLength = context.dip(36)
                handle(CheckBoxCreator)
                content(ContentLayoutCreator)
            }
        }
    }

    internal object CheckBoxCreator : Function1<_ConstraintLayout,CheckBox> {
        override fun invoke(receiver: _ConstraintLayout): CheckBox {

            return receiver.checkBox {
                id = R.id.checkBoxId
                isChecked = false
                this.gravity = Gravity.CENTER
                leftPadding = context.dip(4)
                rightPadding = context.dip(4)
                // Removing the default button and using a compound drawable lets the state list
                // below supply both looks.
                setButtonDrawable(null)
                setDrawable(stateListDrawable(CheckBoxStateDrawable(this)), 0, CheckBoxSizer(this))
            }
        }
    }

    internal object ContentLayoutCreator : Function1<_ConstraintLayout,ConstraintLayout> {
        override fun invoke(receiver: _ConstraintLayout): ConstraintLayout {
            return receiver.constraintLayout {
                // In ConstraintLayout.LayoutParams a target of 0 is PARENT_ID, so this pins the
                // content to the parent's start, end and top.
                layoutParams = ConstraintLayout.LayoutParams(matchConstraint, wrapContent).apply {
                    startToStart = 0
                    endToEnd = 0
                    topToTop = 0
                    validate()
                }

                rightPadding = context.dip(16)

                val coverContext = AnkoInternals.getContext(this)
                val defaultCover = coverContext.drawableOf(R.mipmap.default_cover)
                // The cover uses centre-crop with a 300 ms fade; the placeholder is set only when
                // the default cover drawable resolves to a non-null value.
                ankoView({
                    SimpleDraweeView(coverContext).apply {
                        val builder = GenericDraweeHierarchyBuilder(coverContext.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (defaultCover != null) {
                            builder.setPlaceholderImage(defaultCover)
                        }
                        hierarchy = builder.build()
                    }
                }, 0) {
                    id = R.id.coverId
                }.layoutParams = ConstraintLayout.LayoutParams(context.dip(89), context.dip(50)).apply {
                    startToStart = 0
                    topToTop = 0
                    bottomToBottom = 0
                    validate()
                }

                imageView{
                    id = R.id.iconId
                }.layoutParams = ConstraintLayout.LayoutParams(context.dip(20), context.dip(20)).apply {
                    // Constraining all four sides to the cover centres the 20 dp icon over it.
                    startToStart = R.id.coverId; endToEnd = R.id.coverId; topToTop = R.id.coverId; bottomToBottom = R.id.coverId
                    validate()
                }

                textView {
                    id = R.id.titleId
                    text = "触及真心"
                    textSize = 14f
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.MIDDLE
                    textColorResource = R.color.bassText
                }.layoutParams = ConstraintLayout.LayoutParams(matchConstraint, wrapContent).apply {
                    startToEnd = R.id.coverId
                    endToStart = R.id.sizeId
                    topToTop = R.id.coverId
                    rightMargin = context.dip(8)
                    topMargin = context.dip(4)
                    leftMargin = context.dip(4)
                    validate()
                }

                // The 2 dp progress bar placed 4 dp below the title.
                ankoView({ ProgressBar(it, null, android.R.attr.progressBarStyleHorizontal) }, 0) { id = R.id.progress; max = 100 }.layoutParams = ConstraintLayout.LayoutParams(matchConstraint, context.dip(2)).apply {
                    startToStart = R.id.titleId
                    endToEnd = 0
                    topToBottom = R.id.titleId
                    topMargin = context.dip(4)
                    rightMargin = context.dip(16)
                    validate()
                }

                textView {
                    id = R.id.stateId
                    textSize = 10f
                    // A 100 dp minimum width keeps the state label from changing width as its text
                    // changes.
                    minWidth = context.dip(100)
                }.layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                    startToStart = R.id.progress
                    topToBottom = R.id.progress
                    validate()
                }

                textView {
                    id = R.id.sizeId
                    textSize = 9f
                    textColor = color(0xFF8C8C8C)
                }.layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topToTop = R.id.titleId
                    bottomToBottom = R.id.titleId
                    endToEnd = 0
                    rightMargin = context.dip(16)
                    validate()
                }
            }

        }
    }

    /**
     * Adds the unchosen drawable under false and the chosen drawable under true.
     */
    class CheckBoxStateDrawable(private val checkBox: CheckBox) : Function1<StateListDrawable,Unit> {
        override fun invoke(receiver: StateListDrawable) {
            receiver.addState(checkBox.drawableOf(R.drawable.ic_choose_nor), false)
            receiver.addState(checkBox.drawableOf(R.drawable.ic_choose_up), true)
        }
    }

    /**
     * Fixes the drawable bounds at 20 by 20 dp, since a compound drawable with no bounds is drawn
     * empty.
     */
    class CheckBoxSizer(private val checkBox: CheckBox) : Function1<Drawable,Unit> {
        override fun invoke(receiver: Drawable) {
            val width = checkBox.context.dip(20)
            receiver.setBounds(0,0,width,checkBox.context.dip(20))
        }

    }

    class EditModeObserver(v: Boolean, private val activity: DownloadDetailActivity) : ObservableProperty<Boolean>(v) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Only a view that is a HeaderView gets its right-hand label changed; it shows cancel
            // while editing and edit otherwise.
            activity.findViewById<View>(R.id.headerId)?.let {
                if (it is HeaderView) {
                    it.right = activity.getString(if(newValue) R.string.cancel else R.string.edit)
                }
            }
            activity.editLayout.visible(newValue)
            // Rebinds every row so each one is redrawn for the new mode.
            activity.downloadAdapter.notifyDataSetChanged()
        }
    }

    class SelectAllButtonObserver(v: Boolean, private val activity: DownloadDetailActivity) : ObservableProperty<Boolean>(v) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // True shows the start-all text and icon, false the pause-all pair.
            with(activity.stateButton) {
                if (newValue) {
                    text = "全部开始"
                    setDrawable(drawableOf(R.drawable.ic_cache_icon_start))
                } else {
                    text = "全部暂停"
                    setDrawable(drawableOf(R.drawable.ic_cache_icon_pause))
                }
            }
        }
    }

    class ChooseAllObserver(v: Boolean, private val activity: DownloadDetailActivity) : ObservableProperty<Boolean>(v) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            activity.chooseButton.text = activity.getString(if(newValue) R.string.all_not_choose else R.string.choose_all)
            // Selecting or clearing all is applied to every item, including rows that are not on
            // screen.
            for (d in activity.downloadAdapter.items) {
                activity.setChecked(d, newValue)
            }

            activity.downloadAdapter.notifyDataSetChanged()
            // With five items, choosing all sets the count to 5 and clearing all sets it to 0.
            activity.chooseCount = if(newValue) activity.downloadAdapter.items.size else 0
        }

    }
}
