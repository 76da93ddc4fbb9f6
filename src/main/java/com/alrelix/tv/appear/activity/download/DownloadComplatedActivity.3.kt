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
import com.alrelix.tv.appear.activity.arouseProgram
import com.alrelix.tv.appear.activity.arouseShortVideo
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
import com.alrelix.view.component.recycler.adapter.extension.removeAll
import com.alrelix.view.drawablePadding
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable

import kotlin.properties.Delegates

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
    private var program: Program? = null

    private lateinit var downloadAdapter: RecyclerViewAdapter<DResource>

    private var dProgram: DProgram? = null

    private var editMode: Boolean by Delegates.observable(false) { _, _, mode ->
        editLayout.visibility = if (mode) View.VISIBLE else View.GONE
        if (!mode) allCheck = false
        downloadAdapter.notifyDataSetChanged()
    }

    private var allCheck: Boolean by Delegates.observable(false) { _, _, checked ->
        downloadAdapter.items().forEach { it.isChecked = checked }
        chooseCount = if (checked) downloadAdapter.items().size else 0
        chooseButton.isSelected = checked
        downloadAdapter.notifyDataSetChanged()
    }

    private var chooseCount: Int by Delegates.observable(0) { _, _, count ->
        deleteButton.text = if (count > 0) "${getString(R.string.delete)}($count)" else getString(R.string.delete)
    }

    private var DResource.isChecked: Boolean by Attribute(false)

    private val deleteButton: TextView by IdView<TextView>(R.id.deleteButtonId, this)

    private val chooseButton: TextView by IdView<TextView>(R.id.chooseButtonId, this)

    private val header: HeaderView by IdView<HeaderView>(R.id.headerId, this)

    private lateinit var editLayout: View

    override fun finish() {
        val data = Intent()

        data.putParcelableArrayListExtra("DTASKS", downloadAdapter.items())
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onClickView(v: View) {
        when (v.id) {
            R.id.downloadMoreButtonId -> {
                program?.let {
                    launchCoroutine(appScope()) {
                        arouseProgram(this@DownloadComplatedActivity, it.id) { loaded -> program = loaded }
                    }
                } ?: dProgram?.let {
                    if (it.isProgram)
                        arouseProgram(this@DownloadComplatedActivity, it.id) { loaded -> program = loaded }
                    else {
                        Toast.makeText(this, "没有更多资源了", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            R.id.deleteButtonId -> {
                if (chooseCount > 0) {
                    val deletes = arrayListOf<DResource>()
                    downloadAdapter.removeAll {
                        val isChecked = it.isChecked
                        if (isChecked) deletes.add(it)
                        isChecked
                    }
                    dProgram?.let {
                        delete(this@DownloadComplatedActivity, it, *deletes.toTypedArray())
                    }
                    editMode = false
                    chooseCount = 0
                } else {
                    Toast.makeText(this, "请选择要删除的缓存任务", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.chooseButtonId -> {
                allCheck = !allCheck
            }
        }
    }

    override fun loadCompletedResources() {
        super.loadCompletedResources()
        dProgram = intent.getParcelableExtra<DProgram>("DProgram")

        dProgram?.let {
            downloadAdapter.setItems(it.resources.filter { resource -> resource.progress == resource.total && resource.total > 0 })
        }
    }

    private fun cacheResource(resource: DResource) {
        dProgram?.let {
            if (it.isProgram) {
                val resourcesArray = arrayListOf<Resource>()
                val resources = it.resources
                resources.forEach {
                    val resourceData = ResourceData(hash = it.hash, display = it.display, size = it.size)
                    val resource = resourcesArray.firstOrNull { resource -> resource.id == it.id }
                    if (resource != null) {
                        val arrays = arrayListOf<ResourceData>()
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

                launchCoroutine(appScope()) {
                    this@DownloadComplatedActivity.program = program
                    loading.dismiss()
                }
            } else {
                val resources = arrayListOf<ResourceData>()
                it.resources.forEach {
                    resources.add(ResourceData(hash = it.hash, display = it.display, size = it.size))
                }
                val shortVideo = ShortVideo(id = it.id, horizontalCover = it.horizontalCover, title = it.title, resources = resources)
                arouseShortVideo(this@DownloadComplatedActivity, shortVideo, true)
            }
        }
    }

    private fun RecyclerView.createAdapter() {
        downloadAdapter = adapter<DResource> { TextView(ctx) }
            .onBind { itemView: View, item: DResource ->
                val textView = itemView as TextView
                textView.text = item.display
                textView.isSelected = editMode && item.isChecked
                // in edit mode a long press toggles the item's selection
                textView.setOnLongClickListener {
                    if (editMode) {
                        item.isChecked = !item.isChecked
                        chooseCount += if (item.isChecked) 1 else -1
                        textView.isSelected = item.isChecked
                    }
                    editMode
                }
            }
            .onItemClick { _: View, _: Int, item: DResource -> cacheResource(item) }
    }

    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        header {
            backgroundColorResource = R.color.primary
            title = getString(R.string.my_download)

            setRight(getString(R.string.edit))

            onRightClick {
                if (editMode || !downloadAdapter.items().isEmpty())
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
}
