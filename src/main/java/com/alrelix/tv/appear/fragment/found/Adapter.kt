/*
 * Builds the discover feed's short-video list adapter and the nested related-programme adapter,
 * and handles the follow, collect and like toggles. newFoundListAdapter fills each
 * FoundListItemView in onBind and wires its inner aboutAdapter there. One onChildClick handler
 * sends taps on the item's controls to the private CheckBox helpers at the end of the file. Each
 * helper writes the new checked state into the ShortVideo inside needLogin, then calls
 * actionService from a coroutine, and unchecks the box when isLoggedIn() is false.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.api.unfollow

import com.alrelix.tv.api.follow

import android.app.Activity
import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.http.createService
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.R
import api.ServiceApi
import api.ProgramApi
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.downloadMoreResource as playProgram
import com.alrelix.tv.appear.activity.tobeseen.TobeSeenActivity
import com.alrelix.tv.appear.adapter.toTime
import com.alrelix.tv.appear.view.cover.GuessCover
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.appear.view.player.weight.ListPlayerContainer
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.RelateProgramme
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.support.withMSuffix
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import app.util.castAndApply
import com.alrelix.view.anko.AnkoActivity
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.setTintedDrawable
import com.alrelix.view.setDrawable
import com.alrelix.view.visible
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * Created on first use and shared by collet, like and attentionUser.
 */
private val actionService: ServiceApi by lazy { createService(ServiceApi::class) }

/**
 * 发现的节目列表
 */
fun RecyclerView.newFoundListAdapter(
  onStartClick: ((ListPlayerContainer, ShortVideo, Int) -> Unit)? = null
): RecyclerViewAdapter<ShortVideo> {
  (context as Activity).window.setFormat(PixelFormat.TRANSLUCENT)

  // Created once per call and handed to every item's aboutList, so the nested rows of all outer
  // items draw from one view pool.
  val pool = RecyclerView.RecycledViewPool()
  // Built lazily, so nothing is constructed until the first share tap; context must be an
  // Activity.
  val shareDialog by lazy { ShareDialog(context as Activity) }
  // 猜你喜欢
  val cover by lazy { GuessCover<Int>(context) }
  // Only used as the service argument of TobeSeenActivity.start.
  val service by lazy { createService(ProgramApi::class) }

  // One listener shared by every attention box. Checked shows had_followed with no drawable;
  // unchecked shows follow with a 13dp add icon tinted with triple.
  val onCheckListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
    if (isChecked) {
      buttonView.text = context.getString(R.string.had_followed)
      buttonView.setDrawable(null)
    } else {
      buttonView.text = context.getString(R.string.follow)
      buttonView.setTintedDrawable(
        R.drawable.ic_icon_add,
        dip(13),
        dip(13),
        ContextCompat.getColor(context, R.color.triple)
      )
    }
  }

  // 加载view
  val foundAdapter = adapter<ShortVideo> {
    customView<FoundListItemView> {
      // 设置允许子view获得焦点
      descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
      layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
    }
  }

  // 绑定数据
  foundAdapter.onBind { item, position, _ ->
    (this as FoundListItemView).apply {
      // 加载视频
      playerContainer.title.text = item.title
      // The duration is converted to Long before toTime(false) formats it.
      playerContainer.duration.text = item.duration.toLong().toTime(false)
      playerContainer.cover.setImageURI(item.cover?.withMSuffix())
      // The position is the one captured at bind time.
      playerContainer.start.setOnClickListener { onStartClick?.invoke(playerContainer, item, position) }

      // 个人信息
      nickname.text = item.creator?.nickname
      avtart.loadAvatar(item.creator?.avatar)

      // 是否关注
      attention.setOnCheckedChangeListener(onCheckListener)
      // The listener is attached first, so this assignment restyles the box when the value
      // changes. The block below restyles it anyway, which covers a recycled box that already held
      // the same value, because the listener only fires on a change.
      attention.isChecked = item.creator?.isFollow == true

      if (attention.isChecked) {
        attention.text = context.getString(R.string.had_followed)
        attention.setDrawable(null)
      } else {
        attention.text = context.getString(R.string.follow)
        attention.setTintedDrawable(
          R.drawable.ic_icon_add,
          dip(13),
          dip(13),
          ContextCompat.getColor(context, R.color.triple)
        )
      }

      // 是否收藏
      collect.isChecked = item.isFollow
      // 是否点赞
      like.isChecked = item.preference == 1

      // 关于列表
      aboutList.setRecycledViewPool(pool)
      // A null list is bound as empty, which makes aboutContainer INVISIBLE, so it still keeps its
      // space in the layout.
      aboutAdapter.setItems(item.relateProgrammes ?: arrayListOf())
      aboutContainer.visibility =
        if (aboutAdapter.items.isEmpty()) View.INVISIBLE else View.VISIBLE
      // The collapse flag is read from the view, not from the item, and is flipped by the aboutId
      // click below.
      aboutList.visible(!isAboutCollapsed)

      // Index of the related item whose menu was last opened, starting at -1 on each bind.
      var oldShow = -1
      val relateAdapter = aboutAdapter
      relateAdapter.onItemClick { view, _, relateProgramme ->
        context.programDetail(relateProgramme.id, origin = "discover")
        (view as? AboutProgramItemView)?.setShowMenu(false)
      }

      relateAdapter.onChildClick(intArrayOf(R.id.menuId, R.id.addId, R.id.downloadId, R.id.viewId)) { view, i, relateProgramme ->
        when (view.id) {
          R.id.menuId -> {
            // Opening a different menu rebinds the previous item, whose onBind calls
            // setShowMenu(false). For example, opening item 2 and then item 5 closes 2 and leaves
            // oldShow at 5.
            if (oldShow != i) aboutAdapter.notifyItemChanged(oldShow)
            (view.parent as? AboutProgramItemView)?.setShowMenu(true)
            oldShow = i
          }
          R.id.addId -> {
            launchCoroutine {
              // Runs inside a coroutine and passes the programme's resourceCount along with its
              // id.
              TobeSeenActivity.start(
                context,
                service,
                relateProgramme.id,
                relateProgramme.resourceCount
              )
            }
            (view.parent as? AboutProgramItemView)?.setShowMenu(false)
          }
          R.id.downloadId -> {
            val id = relateProgramme.id
            // Loads the programme detail and passes the result to playProgram; context must be an
            // AnkoActivity.
            context.programDetail(id) {
              (context as AnkoActivity).playProgram(it)
            }
            (view.parent as? AboutProgramItemView)?.setShowMenu(false)
          }
          R.id.viewId -> {
            (view.parent as? AboutProgramItemView)?.setShowMenu(false)
          }
        }
      }
    }
  }

  // 列表项点击事件
  foundAdapter.onChildClick(intArrayOf(
    R.id.aboutId,
    R.id.attentionId,
    R.id.collectionId,
    R.id.likeCheckId,
    R.id.shareId,
    R.id.avatarId,
    R.id.nicknameId
  )) { view, _, item ->
    when (view.id) {
      // 关于
      R.id.aboutId -> view.parent.castAndApply<FoundListItemView> {
        // Flips the flag on the parent item view so that later binds of that view keep the same
        // state.
        isAboutCollapsed = !isAboutCollapsed
        aboutList.visible(!isAboutCollapsed)
      }
      // 关注
      R.id.attentionId -> (view as CheckBox).attentionUser(item)
      // 个人信息
      R.id.avatarId, R.id.nicknameId -> context.userDetail(
        item.creator?.id,
        loadding = LoadingDialog(context)
      )
      // 收藏
      R.id.collectionId -> (view as CheckBox).collet(item)
      // 点赞
      R.id.likeCheckId -> (view as CheckBox).like(item)
      // 分享
      R.id.shareId -> shareDialog.share(1, item.id.orEmpty())
    }
  }
  return foundAdapter
}

/**
 * The getter builds a new adapter on every read, so read it once and keep the result.
 */
val RecyclerView.aboutProgramAdapter: RecyclerViewAdapter<RelateProgramme>
  get() {
    val programmeAdapter = adapter<RelateProgramme> {
      customView<AboutProgramItemView> {
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Each related card has a fixed width of 147dp and an 8dp right margin.
        layoutParams = ConstraintLayout.LayoutParams(dip(147), wrapContent).apply {
          rightMargin = dip(8)
          validate()
        }
      }
    }
    programmeAdapter.onBind { item, _, _ ->
      castAndApply<AboutProgramItemView> {
        title.text = item.title
        cover.setImageURI(item.horizontalCover)
        progress.visible(false)
        // Every bind closes the menu; the notifyItemChanged call above depends on this.
        setShowMenu(false)
      }
    }
    return programmeAdapter
  }

/**
 * 收藏
 */
private fun CheckBox.collet(shortVideo: ShortVideo) {
  context.needLogin {
    // The model is updated before the id check, so a null id keeps the new state but sends no
    // request.
    shortVideo.isFollow = isChecked

    val id = shortVideo.id ?: return@needLogin
    launchCoroutine {
      if (isChecked) {
        // Following and unfollowing both use type 3, and unfollow takes a list of ids.
        actionService.follow(context, 3, id)
      } else {
        actionService.unfollow(context, 3, arrayListOf(id))
      }
    }
  }

  // Unchecks the box and clears isFollow when not logged in, so the view does not show an unsaved
  // change.
  val logined = isLoggedIn()
  if (!logined) {
    shortVideo.isFollow = false
    isChecked = false
  }
}

/**
 * 点赞
 */
private fun CheckBox.like(shortVideo: ShortVideo) {
  // The preference is chosen from the new checked state. Checked gives ToLike and a stored
  // preference of 1, which is the value onBind tests for.
  val preference = if (isChecked) ServiceApi.Preference.ToLike else ServiceApi.Preference.CancelLike
  context!!.needLogin {
    shortVideo.preference = if (isChecked) 1 else 0
    launchCoroutine {
      actionService.postPreference(
        context,
        3,
        shortVideo.id.orEmpty(),
        preference
      )
    }
  }

  // Only the box is reset here; shortVideo.preference is not touched.
  if (!isLoggedIn()) {
    isChecked = false
  }
}

/**
 * 关注用户
 */
private fun CheckBox.attentionUser(shortVideo: ShortVideo) {
  context!!.needLogin {
    shortVideo.creator?.isFollow = isChecked
    // The creator's flag is already set when a missing id skips the request.
    val userId = shortVideo.creator?.id ?: return@needLogin
    launchCoroutine {
      if (isChecked) {
        // Type 0 is used for users, both when following and when unfollowing.
        actionService.follow(context, 0, userId)
      } else {
        actionService.unfollow(context, 0, arrayListOf(userId))
      }
    }
  }

  val logined = isLoggedIn()
  // Unchecking a box that was checked fires the shared listener, which restores the follow text
  // and icon.
  if (!logined) {
    shortVideo.creator?.isFollow = false
    isChecked = false
  }
}
