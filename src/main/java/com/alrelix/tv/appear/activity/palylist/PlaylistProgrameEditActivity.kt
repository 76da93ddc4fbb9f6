/*
 * Lets the user pick programs from a playlist passed in the launching intent and delete them
 * through the playlist service. The playlist arrives as the "hotPlaylist" parcelable extra and is
 * shown in a two-column grid. The grid's item callback keeps checkedPrograms and chooseCount in
 * step, and the delete button sends all checked ids in one request. When a successful response
 * carries a playlist, the activity re-renders from it, clears the selection and stores it as its
 * OK result under the same "hotPlaylist" key, so the caller reads back the edited list. A progress
 * dialog covers the request.
 */
package com.alrelix.tv.appear.activity.palylist

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.alrelix.http.EmptyResponseException
import com.alrelix.http.createService
import com.alrelix.http.await
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.PlaylistApi
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.adapter.playlistProgrameAdapter
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.Program
import com.alrelix.http.jsonBody
import android.os.Parcelable
import com.alrelix.view.IdView
import com.alrelix.view.color
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.recyclerview.v7.recyclerView
import kotlin.properties.Delegates

class PlaylistProgrameEditActivity : CommonActivity() {

    /**
     * Programs currently ticked; the adapter callback adds or removes entries, and a successful
     * delete empties it.
     */
    private val checkedPrograms by lazy { ArrayList<Program>() }

    private lateinit var programAdapter: RecyclerViewAdapter<Program>

    /**
     * Each assignment relabels the choose button and sets every checkbox among the adapter's
     * current item views to the new value; it reads programAdapter, so it must not be assigned
     * before ui() has built the adapter.
     */
    private var allCheck by Delegates.observable(false) { _, _, all ->
        chooseButton.text = if (all) getString(R.string.all_not_choose) else getString(R.string.choose_all)
        programAdapter.itemViews().forEach {
            it.findViewById<CheckBox>(R.id.itemCheckBoxId)?.isChecked = all
        }
    }

    private val playlistService by lazy { createService(PlaylistApi::class) }

    /**
     * Drives the delete label: for example 3 gives the delete text followed by "（3）", while 0
     * shows the delete text alone.
     */
    private var chooseCount by Delegates.observable(0) { _, _, choose ->
        deleteButton.text = "${getString(R.string.delete)}${if (choose > 0) "（${choose}）" else ""}"
    }

    private val chooseButton: TextView by IdView(R.id.chooseId, this)

    private val deleteButton: TextView by IdView(R.id.deleteId, this)

    /**
     * Last playlist rendered; the delete branch does nothing while it is null.
     */
    private var hotPlaylist: Playlist? = null

    override fun uiCreated() {
        super.uiCreated()
        // Starts each creation with no selection.
        checkedPrograms.clear()
        header.setTitle("编辑视频")
        // Without the extra nothing is rendered and the grid stays empty.
        intent.getParcelableExtra<Playlist>("hotPlaylist")?.let { hotPlaylist -> render(hotPlaylist) }
    }

    private fun render(playlist: Playlist) {
        hotPlaylist = playlist
        // A playlist with null programs leaves the adapter's existing items untouched.
        playlist.programs?.let { programAdapter.setItems(it) }
    }

    override fun onClickView(v: View) {
        when (v.id) {
            R.id.chooseId -> allCheck = !allCheck
            R.id.deleteId -> {
                // The count, not the list, gates the request; at zero only a toast is shown.
                if (chooseCount > 0) {
                    hotPlaylist?.let { hotPlaylist ->
                        progressDialog.show()
                        // Collecting into a HashSet drops null ids and duplicates before they are
                        // sent as the "programmeIds" array.
                        val idSet = checkedPrograms.mapNotNullTo(HashSet<String>()) { it.id }
                        val progressTask = task {
                            // A null response becomes EmptyResponseException, so the task ends
                            // with an exception rather than a null result.
                            playlistService.deletePlaylistPrograms(
                                    hotPlaylist.id ?: "",
                                    jsonBody("programmeIds" to idSet.toTypedArray())
                            ).await() ?: throw EmptyResponseException()
                        }
                        progressTask.done {
                            if (it.success) {
                                // A successful response without a playlist value changes nothing
                                // on screen and sets no result.
                                it.data.value?.let { playlist ->
                                    setResult(Activity.RESULT_OK, Intent().apply { putExtra("hotPlaylist", playlist as Parcelable) })
                                    checkedPrograms.clear()
                                    chooseCount = 0
                                    render(playlist)
                                }
                            } else {
                                Toast.makeText(this@PlaylistProgrameEditActivity, it.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                        // The dialog shown before the request is closed here whether the request
                        // succeeded or failed.
                        progressTask.finally {
                            progressDialog.dismiss()
                        }
                        progressTask.execute()
                    }
                } else {
                    Toast.makeText(this, "请选择要删除的缓存任务", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Lays the screen out by constraints: the grid fills from the header down to a 1dp divider
     * that sits on top of the choose button, and the choose and delete buttons share the bottom
     * row, split by a 2dp vertical line.
     */
    override fun _ConstraintLayout.ui() {
        //编辑视频列表
        recyclerView {
            backgroundColor = Color.WHITE
            leftPadding = dip(16)
            layoutManager = GridLayoutManager(context, 2)
            programAdapter = playlistProgrameAdapter(true) { _, item, check ->
                chooseCount += (if (check) 1 else -1)
                if (check) {
                    if (!checkedPrograms.contains(item)) {
                        checkedPrograms.add(item)
                    }
                } else {
                    if (checkedPrograms.contains(item)) {
                        checkedPrograms.remove(item)
                    }
                }
            }
        }.lparams(width = matchConstraint, height = matchConstraint) {
            topToBottom = R.id.headerId
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = R.id.view2Id
        }
        //分割线
        view {
            id = R.id.view2Id
            backgroundColor = 0xffe3e3e3.color()
        }.lparams(width = matchConstraint, height = dip(1)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = R.id.chooseId
        }
        //全选按钮
        textView {
            id = R.id.chooseId
            gravity = Gravity.CENTER
            textColorResource = R.color.bassText
            textSize = 15f
            text = getString(R.string.choose_all)
            registerClick()
        }.lparams(width = matchConstraint, height = dip(53)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToStart = R.id.view3Id
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        //按钮间的竖线
        view {
            id = R.id.view3Id
            backgroundColor = 0xffe3e3e3.color()
        }.lparams(width = dip(2), height = matchConstraint) {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToEnd = R.id.chooseId
            endToStart = R.id.deleteId
            topToTop = R.id.chooseId
            // The margins shorten the vertical line so it starts 7dp below the row's top and stops
            // 10dp above its bottom.
            bottomMargin = dip(10)
            topMargin = dip(7)
        }
        //删除按钮
        textView {
            id = R.id.deleteId
            gravity = Gravity.CENTER
            textColorResource = R.color.tripleText
            textSize = 15f
            text = getString(R.string.delete)
            registerClick()
        }.lparams(width = matchConstraint, height = matchConstraint) {
            startToEnd = R.id.view3Id
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            // Matching the choose button's top and bottom gives the delete button the same 53dp
            // height.
            bottomToBottom = R.id.chooseId
            topToTop = R.id.chooseId
        }
    }

}
