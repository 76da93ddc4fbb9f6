/*
 * Dispatches clicks on search result rows by item type and by the id of the clicked view. Programs
 * either start a login-gated download or open their detail page, users either open their profile
 * or toggle a follow, and short videos either open the download/share sheet or open the creator's
 * profile. The dialogs are Lazy, so each is built on first use. MenuSelectionHandler and
 * FollowToggle are handed this object to reach its collaborators. Unmatched view ids do nothing.
 */
package com.alrelix.tv.appear.adapter

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import api.ServiceApi
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.report.Reporter
import com.alrelix.report.model.TargetType
import com.alrelix.tv.R
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.appear.activity.downloadMoreResource
import com.alrelix.tv.appear.activity.programDetail as openProgram
import com.alrelix.tv.appear.activity.userDetail as openUser
import com.alrelix.tv.appear.activity.needLogin as requireLogin
import com.alrelix.tv.appear.view.dialog.DownloadRemindDialog
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import com.alrelix.tv.appear.view.dialog.ShareDialog
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.entity.User
import com.alrelix.view.anko.AnkoActivity
import kotlin.jvm.internal.Ref

class SearchItemClickListener(
    val recyclerView: RecyclerView,
    val actionService: ServiceApi,
    val activity: Activity,
    val menuDialog: Lazy<SelectionSheet<String>>,
    val downloadBlock: (ShortVideo, Boolean) -> Unit,
    val isFirstRemind: Ref.BooleanRef,
    val remindDialog: Lazy<DownloadRemindDialog>,
    val shareDialog: Lazy<ShareDialog>
) : (View, Int, MultipleBean) -> Unit {

    override fun invoke(view: View, index: Int, item: MultipleBean) {

        when (item) {
            is Program -> when (view.id) {
                // Opens the program detail with a callback that calls downloadMoreResource, so
                // activity must be an AnkoActivity or the cast throws.
                R.id.downloadId -> recyclerView.context.requireLogin { activity.openProgram(item.id) { (activity as AnkoActivity).downloadMoreResource(it) } }
                R.id.playNowId -> {
                    // The play is reported with the row index before navigation, which is tagged
                    // with the origin "search".
                    Reporter.instance.search.play(TargetType.Program, item.id, index)

                    recyclerView.context.openProgram(item.id, origin = "search")
                }
            }
            is User -> when (view.id) {
                R.id.avatarId -> {
                    Reporter.instance.search.detail(item.id, index)

                    view.context.openUser(item.id)
                }
                R.id.checkId -> (view as? CheckBox)?.let {
                    it.context.requireLogin(FollowToggle(it, this, item, index))
                    // Without a login the box is forced back to unchecked, so the click never
                    // leaves it ticked.
                    if (!isLoggedIn()) {
                        it.isChecked = false
                    }
                }

                else -> Unit
            }
            is ShortVideo -> when (view.id) {
                R.id.likeButtonId -> menuDialog.value.let {
                    // A new handler bound to the tapped video is set before each show, so the
                    // choice acts on that video.
                    it.onSelected(MenuSelectionHandler(this, item))
                    it.show()
                }
                R.id.avatarId, R.id.nicknameId -> {
                    recyclerView.context.openUser((item as ShortVideo).creator?.id, loadding = LoadingDialog(activity))
                }
            }

            else -> Unit
        }
    }
}
