/*
 * Shows a full-screen dialog that searches the programs of one playlist and lists the results in a
 * two-column grid, fetching further pages as the user scrolls. The caller opens it with
 * show(playlist), which stores the playlist and sets the header image. Pressing the keyboard's
 * search action runs search(), which resets paging and replaces the list. The refresh layout's
 * load-more callback runs loadMore(), which appends the next page. Both go through one shared
 * paging object and one shared task, so the done handler set last decides where the results go,
 * and each request stays on the query that search last captured.
 */
package com.alrelix.tv.appear.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.createService
import com.alrelix.http.await
import com.alrelix.rely.decorate
import com.alrelix.view.component.header.StatusBarView.Companion.statusBarHeight
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.PlaylistApi
import com.alrelix.tv.app
import com.alrelix.tv.appear.activity.playAudio
import com.alrelix.tv.appear.adapter.playlistProgrameAdapter
import com.alrelix.tv.appear.view.headerDecoration
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.IdView
import com.alrelix.view.color

import com.alrelix.view.drawablePadding
import com.alrelix.view.corner

import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import com.alrelix.view.setBackgroundResource as resource
import com.alrelix.view.setImageURI as url
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.component.header.HeaderView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.coroutines.onEditorAction

/**
 * The view is built in createView, and the IdView fields and lateinit fields are used only after
 * that has run.
 */
class PlaylistSearchDialog(context: Context) : AnkoDialog(context) {

  /**
   * The lambda passes the playlist id, the saved query and the value Page supplies as it to
   * searchPrograms, then waits on the call with await.
   */
  private val page by lazy {
    // The query is the text captured when search last ran, so later pages stay on that query.
    // playlist must be set through show(playlist) first, or the !! throws.
    Page(10) { (playlistService.searchPrograms(playlist!!.id!!, query, it)).await() }
  }
  /**
   * Empty until search() runs with non-empty input. It is never cleared, so load-more requests
   * keep the last query.
   */
  private var query = ""
  /**
   * Resolved through R.id.searchInputId, which the editText in createView assigns.
   */
  private val searchInput  by IdView<EditText>(R.id.searchInputId, this)
  private val bgImage  by IdView<SimpleDraweeView>(R.id.bgImageId, this)
  /**
   * programAdapter, refreshLayout and header are assigned inside createView. dismiss(), the click
   * listener and the task handlers use them, so touching those before the view exists throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var programAdapter: RecyclerViewAdapter<Program>
  private lateinit var refreshLayout: RefreshLayout
  private lateinit var header: HeaderView
  /**
   * Stays null until show(playlist) runs. The page lambda dereferences it with !!.
   */
  private var playlist: Playlist? = null

  private val playlistService by lazy { createService(PlaylistApi::class) }
  /**
   * One task serves both search and loadMore. Each caller sets done again right before execute,
   * so the handler always matches the request just started.
   */
  private val task: Task<Tribute<List<Program>>?> by lazy {
    // Failures and timeouts both show a toast and end any load-more as failed. finally ends the
    // pull-to-refresh indicator whether the request succeeded or not.
    task { page.next() }.apply {
      failed {
        Toast.makeText(app, "\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).apply { show() }
        refreshLayout.finishLoadMore(false)
      }
      timeout {
        Toast.makeText(app, context.getString(R.string.timeout), Toast.LENGTH_SHORT).apply { show() }
        refreshLayout.finishLoadMore(false)
      }
      finally { refreshLayout.finishRefresh() }
    }
  }

  /**
   * Builds a 100dp background image across the top and the header over it. Below them sit the
   * search box with cancel and clear controls, then a white rounded panel that fills the rest with
   * a title and the refreshable result grid.
   */
  override fun AnkoContext<Context>.createView() {
    constraintLayout {
      layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
      val placeholder = drawableOf(R.mipmap.play_list_cover1)
      ankoView({ SimpleDraweeView(it) }, 0) {
        val builder = GenericDraweeHierarchyBuilder(context.resources)
        builder.setFadeDuration(300)
        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        if (placeholder != null) builder.setPlaceholderImage(placeholder)
        hierarchy = builder.build()
        id = R.id.bgImageId
      }.lparams(matchConstraint, dip(100)) {
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
      }
      // The header is kept in a field so show() can later make it immersive against the hosting
      // activity.
      header = ankoView({ HeaderView(it) }, 0) {
        id = R.id.headerId
        leftColor = color(R.color.whiteText)
        leftIcon = drawableOf(R.drawable.ic_video_icon_back)
        leftSize = 14F
        decorate(leftView) { }
        val ctx = context
        // The back button closes the hosting activity
        if (ctx is Activity) {
          onLeftClick {
            ctx.setResult(Activity.RESULT_CANCELED)
            ctx.finish()
          }
        }
        titleColor = color(R.color.whiteText)
        titleSize = 17F
        rightColor = color(R.color.whiteText)
        rightSize = 14F
        decorate(rightView) { }
      }
      editText {
        background = null
        isCursorVisible = true
        id = R.id.searchInputId
        leftPadding = dip(9)
        verticalPadding = 0
        inputType = InputType.TYPE_CLASS_TEXT
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setDrawable(R.drawable.ic_home_icon_search)
        gravity = Gravity.CENTER_VERTICAL
        textColor = Color.WHITE
        drawablePadding(dip(7))
        rightPadding = dip(24)
        background = gradientDrawable {
          cornerRadius = dip(18).toFloat()
          setColor(color(0x5EFFFFFF))
        }
        // Only the IME search action starts a search. Other editor actions are ignored.
        onEditorAction { _, actionId, _ ->
          if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
        }
      }.lparams(matchConstraint, dip(28)) {
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        leftMargin = dip(12)
        // The window is set full-screen in onCreate, so the status bar height is added to the 16dp
        // gap to keep the box below the status bar.
        topMargin = statusBarHeight(context) + dip(16)
        // Ends at the cancel text, so the search box stretches to fill the width the cancel label
        // leaves.
        endToStart = R.id.cancelId
      }
      textView {
        id = R.id.cancelId
        textSize = 14F
        leftPadding = dip(11)
        rightPadding = dip(17)
        textColor = Color.WHITE
        setOnClickListener(clickListener)
        textResource = R.string.cancel
      }.lparams(wrapContent, wrapContent) {
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = R.id.searchInputId
        bottomToBottom = R.id.searchInputId
      }
      // Anchored to the search box's end and vertical edges, so the 44dp clear icon sits over the
      // box's right end.
      imageView {
        id = R.id.clearId
        padding = dip(15)
        setOnClickListener(clickListener)
        imageResource = R.drawable.ic_icon_close
      }.lparams(dip(44), dip(44)) {
        endToEnd = R.id.searchInputId
        topToTop = R.id.searchInputId
        bottomToBottom = R.id.searchInputId
      }
      verticalLayout {
        background = gradientDrawable {
          corner(dip(20))
          setColor(Color.WHITE)
        }
        val title = context.getString(R.string.result)
        textView {
          id = R.id.allProgrameId
          leftPadding = dip(16)
          textColorResource = R.color.bassText
          textSize = 16F
          gravity = Gravity.CENTER_VERTICAL
          drawablePadding(dip(4))
          drawableOf(R.drawable.ic_icon_next, 1) {
            setColorFilter(color(R.color.bassText), PorterDuff.Mode.SRC_ATOP)
            // With these bounds the arrow is 7dp wide, from 1dp to 8dp, and 12dp tall.
            setBounds(dip(1), 0, dip(8), dip(11) + dip(1))
          }
          text = title
        }.lparams(wrapContent, dip(48))
        ankoView({ SmartRefreshLayout(it) }, 0) {
          this@PlaylistSearchDialog.refreshLayout = this
          // Load-more stays off until a search result reports that page.hasNext is true.
          setEnableLoadMore(false)
          setEnableRefresh(true)
          setOnLoadMoreListener(RefreshListener())
          recyclerView {
            // Two columns, so for example five results take three rows.
            layoutManager = GridLayoutManager(context, 2)
            headerDecoration(dip(8), 0)
            horizontalPadding = dip(16)
            // Tapping an item starts audio playback for that program's id.
            programAdapter = playlistProgrameAdapter().onItemClick { _, _, item ->
              playAudio(context, item.id)
            }
          }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
        }.lparams(matchParent, matchParent)
      }.lparams(matchConstraint, matchConstraint) {
        topToBottom = R.id.searchInputId
        topMargin = dip(12)
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
      }
    }
  }

  /**
   * Clears the input and the list before hiding, so the next show() starts with an empty screen.
   */
  override fun dismiss() {
    searchInput.setText("")
    programAdapter.replace(ArrayList())
    super.dismiss()
  }

  /**
   * Appends the next page. Load-more stays enabled only while page.hasNext holds, and a failed
   * result ends the load as failed with the server message, if there is one.
   */
  private fun loadMore() {
    task.apply {
      // done is set again here so the shared task appends results instead of replacing them as
      // search() does.
      done { result ->
        if (result != null && result.success) {
          result.data.value?.let {
            programAdapter += it
            refreshLayout.setEnableLoadMore(page.hasNext)
            refreshLayout.finishLoadMore()
          }
        } else {
          result?.message?.let { Toast.makeText(app, it, Toast.LENGTH_SHORT).apply { show() } }
          refreshLayout.finishLoadMore(false)
        }
      }
      execute()
    }
  }

  /**
   * Cancels any request in flight and resets paging before checking the input, so an empty search
   * also drops the current paging position.
   */
  private fun search() {
    task.cancel()
    page.reset()
    if (searchInput.text.toString().isEmpty()) {
      Toast.makeText(context, context.getString(R.string.please_input_content), Toast.LENGTH_SHORT).apply { show() }
    } else {
      // Captured here so later loadMore calls page through the same query even if the text
      // changes.
      query = searchInput.text.toString()
      task.apply {
        done { result ->
          if (result != null && result.success) {
            result.data.value?.let {
              // A new search replaces the list instead of appending to it.
              programAdapter.replace(it)
              refreshLayout.setEnableLoadMore(page.hasNext)
            }
          } else {
            // Falls back to the generic fail string when the result or its message is null.
            Toast.makeText(app, result?.message ?: context.getString(R.string.fail), Toast.LENGTH_SHORT)
                .apply { show() }
          }
        }
        execute()
      }
    }
  }

  /**
   * Sets the window to fill the screen, drop the status bar and use a white background. Because of
   * SOFT_INPUT_ADJUST_NOTHING, the keyboard covers the grid without resizing the layout.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val params = window?.attributes
    if (params != null) {
      params.height = ViewGroup.LayoutParams.MATCH_PARENT
      params.width = ViewGroup.LayoutParams.MATCH_PARENT
      window?.attributes = params
    }
    // The full-screen flag is set only from KitKat upward.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
    window?.setDimAmount(1.0f)
    window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
  }

  /**
   * The playlist must be stored before any search, because the page lambda reads its id. show()
   * runs before bgImage and header are touched, because those exist only once the view has been
   * built.
   */
  fun show(playlist: Playlist) {
    this.playlist = playlist
    show()
    val verticalCover = playlist.verticalCover
    if (verticalCover != null) {
      // Without a vertical cover, the default cover resource is used with the same two arguments.
      bgImage.url(verticalCover, 2, 10)
    } else {
      bgImage.resource(R.mipmap.play_list_cover_default, 2, 10)
    }
    (context as? Activity)?.let { header.setImmersive(true, it) }
  }

  /**
   * One listener serves both cancel and clear, and picks the action by the clicked view's id.
   * Clear empties the list and the text but keeps the dialog open.
   */
  private val clickListener by lazy {
    View.OnClickListener {
      when (it.id) {
        R.id.cancelId -> dismiss()
        R.id.clearId -> {
          programAdapter.replace(ArrayList())
          searchInput.setText("")
        }
      }
    }
  }

  /**
   * Connects SmartRefreshLayout's load-more callback to loadMore(). This fires only while
   * setEnableLoadMore is true.
   */
  private inner class RefreshListener : OnLoadMoreListener {
    override fun onLoadMore(layout: RefreshLayout) {
      loadMore()
    }
  }

}
