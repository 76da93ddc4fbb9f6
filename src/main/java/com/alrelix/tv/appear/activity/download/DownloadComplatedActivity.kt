/*
 * Lists the completed downloads of one DProgram received by intent and lets the user open one,
 * fetch more, or select and delete several. Only resources whose progress equals a positive total
 * are shown. Selection state lives in three observed properties, editMode, allCheck and
 * chooseCount, whose observer classes update the views and assign each other, so one assignment
 * can ripple through the rest. Each resource's checked flag is an extension property delegated to
 * Attribute, so other classes reach it only inside the activity's scope. When the activity
 * finishes, the remaining list goes back to the caller under "DTASKS".
 */
package com.alrelix.tv.appear.activity.download

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alrelix.rely.Attribute
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.downloadMoreResource
import com.alrelix.tv.appear.activity.localProgramDetail
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import com.alrelix.tv.model.entity.ResourceData
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.service.delete
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.view.IdView

import com.alrelix.view.anko.adapter
import com.alrelix.view.component.header.HeaderView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawablePadding
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import android.widget.CheckBox
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.rely.formateSize
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.visible
import app.util.castAndApply
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import com.alrelix.rely.appScope
import com.alrelix.rely.launchCoroutine

class DownloadComplatedActivity : MtaActivity() {
    /**
     * Set once a Program has been built or loaded; while it is non-null, the download-more button
     * uses it directly instead of loading details again.
     */
    private var program: Program? = null

    private lateinit var downloadAdapter: RecyclerViewAdapter<DResource>

    private var dProgram: DProgram? = null

    /**
     * Assigning runs EditModeObserver, which also resets allCheck when edit mode is left.
     */
    private var editMode: Boolean by EditModeObserver(false, this)

    /**
     * Assigning runs SelectAllObserver, which rewrites every item's flag and overwrites
     * chooseCount.
     */
    private var allCheck: Boolean by SelectAllObserver(false, this)

    /**
     * ItemBinder moves this by one per check box toggle; its observer rewrites the delete button's
     * label.
     */
    private var chooseCount: Int by SelectedCountObserver(0, this)

    /**
     * Per-resource selection flag, false by default; because it is declared inside the activity,
     * ItemBinder and the observers use it through with(activity).
     */
    private var DResource.isChecked: Boolean by Attribute(false)

    private val deleteButton: TextView by IdView<TextView>(R.id.deleteButtonId, this)

    private val chooseButton: TextView by IdView<TextView>(R.id.chooseButtonId, this)

    private val header: HeaderView by IdView<HeaderView>(R.id.headerId, this)

    /**
     * Bottom bar holding select-all and delete; assigned in ui() and shown or hidden by
     * EditModeObserver.
     */
    private lateinit var editLayout: View

    /**
     * Relies on downloadAdapter, which createAdapter sets while ui() runs.
     */
    override fun finish() {
        val data = Intent()

        // A copy of the list is sent, so later changes to the adapter's items do not reach the
        // result.
        data.putParcelableArrayListExtra("DTASKS", ArrayList(downloadAdapter.items))
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onClickView(v: View) {
        when (v.id) {
            R.id.downloadMoreButtonId -> {
                // A stored program skips the lookup; otherwise a program-type DProgram is loaded
                // by id and stored before the download-more screen opens, and any other type shows
                // a "no more resources" toast.
                program?.let {
                    launchOnMain { arouseOf(it) }
                } ?: dProgram?.let {
                    if (it.isProgram)
                        // The loaded program goes through runOn with the main dispatcher to
                        // setProgramAndArouse, which stores it for later clicks.
                        programDetail(it.id, success = { loaded -> runOn(mainDispatcher()) { setProgramAndArouse(loaded) } })
                    else {
                        Toast.makeText(this, "没有更多资源了", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            R.id.deleteButtonId -> {
                if (chooseCount > 0) {
                    val deletes = arrayListOf<DResource>()
                    // One pass removes the checked items from the list and collects them, so
                    // delete gets exactly the removed resources; for example 5 items with 2
                    // checked leave 3 in the list and 2 in deletes.
                    downloadAdapter.items.removeAll {
                        val isChecked = it.isChecked
                        if (isChecked) deletes.add(it)
                        isChecked
                    }
                    downloadAdapter.notifyDataSetChanged()
                    // Without a dProgram the items still leave the list, but nothing is passed to
                    // delete.
                    dProgram?.let {
                        delete(it, *deletes.toTypedArray())
                    }
                    // Leaving edit mode hides the bar and, through allCheck, clears the flags on
                    // every remaining item.
                    editMode = false
                    chooseCount = 0
                } else {
                    // With nothing selected, a toast asks the user to choose tasks to delete and
                    // the list stays as it is.
                    Toast.makeText(this, "请选择要删除的缓存任务", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.chooseButtonId -> {
                // SelectAllObserver then checks or unchecks every item and sets chooseCount to the
                // list size or to zero.
                allCheck = !allCheck
            }
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        dProgram = intent.getParcelableExtra<DProgram>("DProgram")

        dProgram?.let {
            // Only finished resources are listed: progress 100 of total 100 is shown, while 40 of
            // 100 or 0 of 0 is not.
            downloadAdapter.setItems(it.resources.filter { resource -> resource.progress == resource.total && resource.total > 0 })
        }
    }

    /**
     * Opens a downloaded item. For a program, the flat list of downloaded resources is regrouped
     * into Resource objects by id, and the local detail screen opens at the tapped item's episode
     * and display behind a loading dialog. Any other type opens as a short video carrying every
     * resource's data.
     */
    private fun cacheResource(resource: DResource) {
        dProgram?.let {
            if (it.isProgram) {
                val resourcesArray = arrayListOf<Resource>()
                val resources = it.resources
                resources.forEach {
                    val resourceData = ResourceData(hash = it.hash, display = it.display, size = it.size)
                    // Downloads sharing an id merge into one Resource: two entries with the same
                    // id give one Resource whose data holds both, in list order.
                    val resource = resourcesArray.firstOrNull { resource -> resource.id == it.id }
                    if (resource != null) {
                        val arrays = arrayListOf<ResourceData>()
                        // The existing data is copied into a new list and the new entry appended,
                        // so data is replaced rather than changed in place.
                        resource.data?.let {
                            arrays.addAll(it)
                        }
                        arrays.add(resourceData)
                        resource.data = arrays
                    } else {
                        resourcesArray.add(Resource(id = it.id, episode = it.episode, duration = it.duration, data = arrayListOf(resourceData)))
                    }
                }
                val program = Program(id = it.id, resources = resourcesArray, episodesCount = it.episodesCount, horizontalCover = it.horizontalCover,
                        title = it.title)

                val loading = LoadingDialog(this)
                loading.show()

                // The built program is stored before the jump, so a later download-more click
                // reuses it instead of loading it again.
                launchOnMain {
                    this@DownloadComplatedActivity.program = program
                    jumpToLocal(program, loading, resource)
                }
            } else {
                val resources = arrayListOf<ResourceData>()
                it.resources.forEach {
                    resources.add(ResourceData(hash = it.hash, display = it.display, size = it.size))
                }
                val shortVideo = ShortVideo(id = it.id, cover = it.horizontalCover, title = it.title, resources = resources)
                shortVideoDetail(shortVideo, true)
            }
        }
    }

    /**
     * Every row comes from ItemLayoutFactory and is filled by a single shared ItemBinder; tapping
     * a row opens it through cacheResource.
     */
    private fun RecyclerView.createAdapter() {
        val binder = ItemBinder(this@DownloadComplatedActivity)
        downloadAdapter = adapter<DResource> { ItemLayoutFactory(this, it) }
            .onBind { item, index, type -> binder(this, item, index, type) }
            .onItemClick { _: View, _: Int, item: DResource -> cacheResource(item) }
    }

    /**
     * Vertical stack: header, download-more row, a 1 dp divider, the list in the remaining height
     * and the edit bar, which starts hidden.
     */
    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        header {
            backgroundColorResource = R.color.primary
            title = getString(R.string.my_download)

            right = getString(R.string.edit)

            onLeftClick(HeaderClick(this@DownloadComplatedActivity))
            onRightClick {
                // Edit mode can be entered only while the list has items, but it can always be
                // left.
                if (editMode || !downloadAdapter.items.isEmpty())
                    editMode = !editMode
            }
        }.lparams(width = matchParent, height = headerHeight())

        //下载更多
        textView(context.getString(R.string.download_more)) {
            id = R.id.downloadMoreButtonId

            gravity = Gravity.CENTER_VERTICAL
            leftPadding = dip(17)
            textSize = 16f
            textColorResource = R.color.bassText
            drawablePadding = dip(8)
            setDrawable(drawableOf(R.drawable.ic_playlist_icon_add))
        }.lparams(width = matchParent, height = dip(46)).registerClick()

        view {
            backgroundColor = 0xFFE3E3E3.toInt()
        }.lparams(width = matchParent, height = dip(1))

        recyclerView {
            layoutManager = LinearLayoutManager(context)
            createAdapter()
        }.lparams(width = matchParent, height = 0) {
            // Height 0 with weight 1 gives the list all the height left by the fixed-height rows
            // above and below it.
            weight = 1f
        }

        //底部编辑状态
        editLayout = linearLayout {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            visibility = View.GONE
            textView(getString(R.string.choose_all)) {
                id = R.id.chooseButtonId

                gravity = Gravity.CENTER
                textColorResource = R.color.bassText
                textSize = 15f
            }.lparams(width = 0, height = matchParent) {
                weight = 1f
            }.registerClick()
            view {
                backgroundColor = 0xFFE3E3E3.toInt()
            }.lparams(width = dip(1), height = dip(37))
            textView {
                id = R.id.deleteButtonId

                gravity = Gravity.CENTER
                textColorResource = R.color.tripleText
                textSize = 15f
                text = getString(R.string.delete)
                registerClick()
            }.lparams(width = 0, height = matchParent) {
                weight = 1f
            }
        }.lparams(width = matchParent, height = dip(53)).registerClick()

    }

    /**
     * The loading dialog opened in cacheResource is closed only after localProgramDetail returns.
     */
    private suspend fun jumpToLocal(program: Program, loadingDialog: LoadingDialog, resource: DResource) {
        localProgramDetail(program, resource.episode, resource.display)
        // The dialog stays open if the call throws.
        loadingDialog.dismiss()
    }


    private suspend fun arouseOf(program: Program) {

        downloadMoreResource(program)
    }

    /**
     * The program is stored before the screen opens, so the next download-more click skips the
     * lookup.
     */
    private suspend fun setProgramAndArouse(program: Program) {

        this@DownloadComplatedActivity.program = program
        downloadMoreResource(program)
    }

    /**
     * Header back action; ctx must be an Activity, or the cast throws.
     */
    class HeaderClick(private val ctx: Context) : (View) -> Unit {
        override fun invoke(it: View) {
            (ctx as Activity).setResult(Activity.RESULT_CANCELED)
            ctx.finish()
        }
    }

    /**
     * Fills one row from the shared dProgram (cover and title) and from the resource (size,
     * episode and display), sets the row's outstretch from editMode and wires its check box to the
     * item's flag and chooseCount.
     */
    class ItemBinder(private val activity: DownloadComplatedActivity) : (View, DResource, Int, Int) -> Unit {
        override fun invoke(view: View, item: DResource, index: Int, size: Int) {
            view.find<SimpleDraweeView>(R.id.coverId).setImageURI(activity.dProgram?.horizontalCover)
            view.find<TextView>(R.id.titleId).text = activity.dProgram?.title.toString()
            view.find<TextView>(R.id.sizeId).text = item.total.formateSize().toString()
            // The episode prefix appears only for program-type items whose program has at least
            // one episode; for example, episode 3 gives 第3集 and spaces before the display text.
            val prefix = if (activity.dProgram != null && activity.dProgram!!.episodesCount >= 1 && activity.dProgram!!.isProgram) "第${item.episode}集   " else ""
            view.find<TextView>(R.id.aboutId).text = "$prefix ${item.display}"

            view.castAndApply<TelescopicLayout> {
                // EditModeObserver calls notifyDataSetChanged, so each visible row is rebound and
                // picks up the new mode here.
                if (outstretch != activity.editMode) outstretch = activity.editMode
                handle.castAndApply<CheckBox> {
                    // Rows are recycled, so the listener from an earlier item is removed first;
                    // otherwise restoring this item's flag would be counted against that earlier
                    // item.
                    setOnCheckedChangeListener(null)
                    isChecked = with(activity) { item.isChecked }
                    onCheckedChange check@{ _, check ->
                        val th = with(activity) { item.isChecked }
                        // Only a change that differs from the stored state touches the count, so
                        // reapplying the stored value through isChecked never shifts
                        // chooseCount.
                        if (th != check) {
                            with(activity) { item.isChecked = check }
                            activity.chooseCount = activity.chooseCount + if (check) 1 else -1
                            val count = activity.chooseCount
                            // At zero or at the full list size, allCheck is set and its observer
                            // rewrites the flags and the count to match: 5 of 5 checked sets all 5
                            // to true and chooseCount to 5.
                            when {
                                count == 0 -> activity.allCheck = false
                                count == activity.downloadAdapter.items.size -> activity.allCheck = true
                            }
                        }
                    }
                }
            }
        }
    }

    // Switches the header action text, the edit bar and the list when edit mode changes.
    class EditModeObserver(
            value: Boolean,
            private val activity: DownloadComplatedActivity
    ) : ObservableProperty<Boolean>(value) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            activity.header.run {
                right = activity.getString(if (newValue) R.string.cancel else R.string.edit)
            }
            activity.editLayout.visible = newValue
            // Leaving edit mode clears every flag through SelectAllObserver; entering it leaves
            // the flags as they are.
            if (!newValue) activity.allCheck = false
            // Rebinding every row lets ItemBinder apply the new mode to each row.
            activity.downloadAdapter.notifyDataSetChanged()
        }
    }

    // Shows the number of selected items on the delete button.
    class SelectedCountObserver(
            count: Int,
            private val activity: DownloadComplatedActivity
    ) : ObservableProperty<Int>(count) {
        /**
         * For example, 3 selected shows the delete text followed by （3）, and 0 shows the delete
         * text alone.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            activity.deleteButton.text = activity.run {
                "${getString(R.string.delete)}${if (newValue > 0) "（$newValue）" else ""}"
            }
        }
    }

    // Checks or unchecks every resource and updates the selection count.
    class SelectAllObserver(
            selected: Boolean,
            private val activity: DownloadComplatedActivity
    ) : ObservableProperty<Boolean>(selected) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // The select-all button's selected state and text follow the new value.
            activity.chooseButton.isSelected = newValue
            activity.chooseButton.text = activity.run {
                getString(if (newValue) R.string.all_not_choose else R.string.choose_all)
            }

            // Flags are written on every item, not only on visible rows, so the count below
            // matches the list: 4 items give chooseCount 4.
            activity.downloadAdapter.items.forEach { with(activity) { it.isChecked = newValue } }
            activity.downloadAdapter.notifyDataSetChanged()
            activity.chooseCount =
                    if (newValue) activity.downloadAdapter.items.size else 0
        }
    }
}
