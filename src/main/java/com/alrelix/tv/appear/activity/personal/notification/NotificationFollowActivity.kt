/*
 * Shows a paged list of follow notices, one row per notice with a divider, a circular avatar, the
 * follower's name, a summary with relative time, and a follow toggle button. The overrides
 * api(page) and pageLimit supply each page to CommonPageDataActivity, and creatPageDataAdapter
 * builds the row layout and its bindings. A full bind fills the whole row. Tapping a row opens the
 * creator's detail. Tapping the button flips the creator's isFollow flag, starts a follow or
 * unfollow request, and notifies the item with a "changeFollow" payload so that bindDiff redraws
 * only the button.
 */
package com.alrelix.tv.appear.activity.personal.notification

import com.alrelix.tv.api.unfollow

import com.alrelix.tv.api.follow

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.createService
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.R
import com.alrelix.tv.loadAvatar
import api.ServiceApi
import api.ApiService
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.commons.CommonPageDataActivity
import com.alrelix.tv.appear.adapter.forBefore
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Notice
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import com.alrelix.view.roundAsCircle
import com.alrelix.view.visible
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import app.res.ids.drawable.gradientDrawable
import com.alrelix.view.enko.colorSelector

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.recyclerview.v7._RecyclerView

/**
 * Pages of Notice items; every row reads its display data from the notice's creator, and a null
 * creator falls back to an anonymous row.
 */
class NotificationFollowActivity : CommonPageDataActivity<Notice>() {

    /**
     * Fixed page name string handed to the base class through this override.
     */
    override val pageName: String
        get() = "followNotifications"

    /**
     * Both services are created lazily, on first access: userService when the first page loads,
     * actionService when the first follow button is tapped.
     */
    private val userService by lazy { createService(ApiService::class) }

    private val actionService by lazy { createService(ServiceApi::class) }

    /**
     * After the base setup runs, sets the empty-state image and message and the header title for
     * this list.
     */
    override fun uiCreated() {
        super.uiCreated()
        blankCover.setImageResource(R.drawable.ic_empty_message)
        blankCover.setContent(getString(R.string.not_attention_mag_now))
        header.setTitle(getString(R.string.new_followed))
    }

    /**
     * Adds a 1dp divider across the full parent width directly below the view topId. let discards
     * the lparams result and returns R.id.line, so the caller can attach the next view beneath the
     * divider.
     */
    override fun _ConstraintLayout.center(topId: Int): Int {
        return view {
            id = R.id.line
            backgroundColor = 0xfff1f1f1.toInt()
        }.lparams(matchConstraint, dip(1)) {
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            topToBottom = topId
        }.let { R.id.line }
    }

    /**
     * Asks for messages of type "follow" for the given page, with pageLimit (10) items per
     * request.
     */
    override suspend fun api(page: Int): Tribute<List<Notice>> {
        return userService.getMessages("follow", page, pageLimit)
    }

    override val pageLimit: Int
        get() = 10

    /**
     * Row views are built here once per view holder; the onBind and bindDiff callbacks below only
     * fill them.
     */
    override fun _RecyclerView.creatPageDataAdapter(): RecyclerViewAdapter<Notice> =
        adapter<Notice> {
            constraintLayout {
                // Top divider of each row, inset 58dp from the start. onBind shows it only for
                // positions above 0, so the first row has none.
                view {
                    id = R.id.lineId
                    backgroundColor = 0xfff1f1f1.toInt()
                }.lparams(matchConstraint, dip(1)) {
                    startToStart = PARENT_ID
                    endToEnd = PARENT_ID
                    topToTop = PARENT_ID
                    leftMargin = dip(58)
                }
                // Builds the avatar view by hand: a 300ms fade, center-crop images, and a
                // center-inside placeholder that is set only when the default avatar drawable
                // resolves to non-null.
                ankoView({ ctx ->
                    val placeholder = ctx.drawableOf(R.drawable.ic_default_avatar)
                    val avatarView = SimpleDraweeView(ctx)
                    val hierarchyBuilder = GenericDraweeHierarchyBuilder(ctx.resources)
                    hierarchyBuilder.setFadeDuration(300)
                    hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    if (placeholder != null) {
                        hierarchyBuilder.setPlaceholderImage(placeholder)
                        hierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    }
                    avatarView.hierarchy = hierarchyBuilder.build()
                    avatarView
                }, 0) {
                    id = R.id.avatarId
                    roundAsCircle(true)
                }.lparams(dip(38), dip(38)) {
                    startToStart = PARENT_ID
                    topToBottom = R.id.lineId
                    leftMargin = dip(13)
                    topMargin = dip(18)
                }
                // The name is stretched between the avatar and the follow button with
                // matchConstraint, so a long name is cut to one line with an ellipsis instead of
                // running under the button.
                textView {
                    id = R.id.nameId
                    textColorResource = R.color.bassText
                    textSize = 15f
                    ellipsize = TextUtils.TruncateAt.END
                    lines = 1
                }.lparams(matchConstraint, wrapContent) {
                    startToEnd = R.id.avatarId
                    endToStart = R.id.followId
                    topToBottom = R.id.lineId
                    leftMargin = dip(9)
                    topMargin = dip(15)
                    rightMargin = dip(13)
                }
                // Summary sits under the name and shares its start edge.
                textView {
                    id = R.id.summaryId
                    textColorResource = R.color.midrangeText
                    textSize = 11f
                }.lparams(wrapContent, wrapContent) {
                    startToStart = R.id.nameId
                    topToBottom = R.id.nameId
                    topMargin = dip(2)
                }

                // The text and stroke colors each come from a two-entry selector keyed by a
                // boolean flag; the bind code switches between the entries by setting isSelected.
                textView {
                    id = R.id.followId
                    textSize = 13f
                    setTextColor(colorSelector{
                        addColor(ContextCompat.getColor(context, R.color.blackSubtitle), true)
                        addColor(ContextCompat.getColor(context, R.color.tripleText), false)
                    })

                    backgroundDrawable = gradientDrawable {
                        setStroke(dip(1), colorSelector{
                            addColor(ContextCompat.getColor(context, R.color.blackSubtitle), true)
                            addColor(ContextCompat.getColor(context, R.color.triple), false)
                        })
                        setCornerRadius(dip(15).toFloat())
                    }
                    gravity = Gravity.CENTER
                    horizontalPadding = dip(10)
                    verticalPadding = dip(2)
                }.lparams(dip(70), dip(30)) {
                    topToTop = R.id.avatarId
                    bottomToBottom = R.id.avatarId
                    endToEnd = PARENT_ID
                    rightMargin = dip(13)
                }
                // The 15dp bottom padding spaces rows apart; the explicit layout params make the
                // row fill the list's width.
                bottomPadding = dip(15)
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
            }
        }.also { adapter ->
            adapter.onBind { item, position, _ ->
                find<View>(R.id.lineId).visible = position > 0
                // With a creator, loads its avatar and shows its nickname, or the anonymous label
                // if the nickname is null. Without a creator, clears the avatar and shows the
                // anonymous label.
                item.creator?.run {
                    find<SimpleDraweeView>(R.id.avatarId).loadAvatar(avatar)
                    find<TextView>(R.id.nameId).text = nickname ?: getString(R.string.anonymity_user)
                } ?: run {
                    find<SimpleDraweeView>(R.id.avatarId).setImageURI(null as String?)
                    find<TextView>(R.id.nameId).text = getString(R.string.anonymity_user)
                }
                // Joins the "followed you" text and the relative time with an ideographic space
                // (U+3000); a null createdAt leaves only the text and the space.
                find<TextView>(R.id.summaryId).text =
                    "${getString(R.string.has_attent_you)}\u3000${item.createdAt?.forBefore() ?: ""}"
                // Three button states: mutual (isFollowMe and isFollow) is selected with no icon;
                // following only is selected with a 15dp minus icon tinted blackSubtitle;
                // otherwise it is unselected with a plus icon tinted triple.
                item.creator?.run {
                    find<TextView>(R.id.followId).run {
                        text = if (isFollowMe && isFollow) {
                            isSelected = true
                            setDrawable(null)
                            getString(R.string.has_attention_each_other)
                        } else if (isFollow) {
                            isSelected = true
                            setDrawable(R.drawable.ic_icon_sub) { setBounds(0, 0, dip(15), dip(15)); setTint(ContextCompat.getColor(context, R.color.blackSubtitle)) }
                            getString(R.string.cancel_follow)
                        } else {
                            isSelected = false
                            setDrawable(R.drawable.ic_icon_add) { setBounds(0, 0, dip(15), dip(15)); setTint(ContextCompat.getColor(context, R.color.triple)) }
                            getString(R.string.follow)
                        }
                    }
                }
            }
            // Partial rebind when payloads are present: only the first payload is checked, for
            // non-null, and its value is not read. It repeats onBind's three-way button logic so
            // that the avatar and name are not reloaded.
            adapter.bindDiff { item, _, _, payLoads ->
                if (payLoads.isNotEmpty()) payLoads.firstOrNull()?.run {
                    item.creator?.run {
                        find<TextView>(R.id.followId).run {
                            text = if (isFollowMe && isFollow) {
                                isSelected = true
                                setDrawable(null)
                                getString(R.string.has_attention_each_other)
                            } else if (isFollow) {
                                isSelected = true
                                setDrawable(R.drawable.ic_icon_sub) { setBounds(0, 0, dip(15), dip(15)); setTint(ContextCompat.getColor(context, R.color.blackSubtitle)) }
                                getString(R.string.cancel_follow)
                            } else {
                                isSelected = false
                                setDrawable(R.drawable.ic_icon_add) { setBounds(0, 0, dip(15), dip(15)); setTint(ContextCompat.getColor(context, R.color.triple)) }
                                getString(R.string.follow)
                            }
                        }
                    }
                }
            }
            // A row tap opens the creator's detail page; it does nothing when creator is null.
            adapter.onItemClick { _, _, item ->
                item.creator?.let { this@NotificationFollowActivity.userDetail(it) }
            }
            // Toggles the follow state and refreshes only the button through a payload
            adapter.onChildClick(intArrayOf(R.id.followId)) { v, position, item ->
                when (v.id) {
                    R.id.followId -> item.creator?.run {
                        // The condition reduces to isFollow. When following, the flag is cleared
                        // and unfollow gets a one-element list of the creator id; otherwise the
                        // flag is set and follow gets the id. A null id is sent as an empty string
                        // in both cases.
                        if (isFollowMe && isFollow || isFollow) {
                            // The flag changes before the request is launched, so the redraw below
                            // shows the new state without waiting for the coroutine.
                            isFollow = false
                            launchCoroutine {
                                actionService.unfollow(this@NotificationFollowActivity, 0, arrayListOf(id ?: ""))
                            }
                        } else {
                            isFollow = true
                            launchCoroutine {
                                actionService.follow(this@NotificationFollowActivity, 0, id ?: "")
                            }
                        }
                        // The payload sends RecyclerView to bindDiff instead of a full bind.
                        // Example: a row showing "follow" with isFollow false is tapped, isFollow
                        // becomes true, and bindDiff now shows the cancel text with the minus
                        // icon.
                        this@NotificationFollowActivity.pageDataAdapter.notifyItemChanged(position, "changeFollow")
                    }
                }
            }
        }

}
