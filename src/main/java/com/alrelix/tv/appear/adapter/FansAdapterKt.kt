/*
 * Builds a RecyclerView adapter for a list of Follow items. Each row is laid out in code: an
 * avatar, a nickname and summary line, and a check box styled as a button that shows and toggles
 * whether the user is followed. On bind, the check box state and label come from the item's user
 * flags. A tap on the check box calls follow or unfollow on the service in a main-thread
 * coroutine, flips the user's isFollow flag if the call succeeds, and then redraws that row.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.api.follow
import com.alrelix.tv.api.unfollow
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.color
import com.alrelix.view.drawableOf
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import api.ServiceApi
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import com.alrelix.view.anko.adapter

/**
 * This is a getter, so every read creates a new service and a new adapter instead of reusing
 * earlier ones.
 */
val RecyclerView.fansAdapter: RecyclerViewAdapter<Follow>
    get() {
        val service = createService(ServiceApi::class)
        // Captured so the coroutine started by a later click can still reach this RecyclerView's
        // current adapter.
        val recyclerView = this

        return adapter<Follow> {
            constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)

                val viewContext = AnkoInternals.getContext(this)
                // This can be null, in which case the hierarchy below is built without a
                // placeholder.
                val placeholder = viewContext.drawableOf(R.drawable.ic_headicon)

                // The theme argument 0 means no extra theme is applied to the factory-built drawee
                // view.
                ankoView({
                    SimpleDraweeView(viewContext).apply {
                        val builder = GenericDraweeHierarchyBuilder(viewContext.resources)
                        // The loaded image fades in over 300 ms, replacing the placeholder.
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        if (placeholder != null) {
                            builder.setPlaceholderImage(placeholder)
                            builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        }
                        hierarchy = builder.build()
                    }
                }, 0) {
                    id = R.id.avatarId
                    // The avatar is one of the child-click targets, but the click handler below
                    // only acts on the check box, so an avatar tap does nothing there.
                    isClickable = true
                }.lparams(dip(48), dip(48)) {
                    verticalMargin = dip(12)
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = dip(16)
                }

                textView {
                    id = R.id.nicknameId
                    maxLines = 1
                    textSize = 16f
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.bassText
                }.lparams(matchConstraint) {
                    topToTop = R.id.avatarId
                    startToEnd = R.id.avatarId
                    endToStart = R.id.checkId
                    rightMargin = dip(8)
                    leftMargin = dip(10)
                }

                textView {
                    id = R.id.summaryId
                    maxLines = 1
                    textSize = 12f
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.midrangeText
                }.lparams(matchConstraint) {
                    topToBottom = R.id.nicknameId
                    startToEnd = R.id.avatarId
                    endToStart = R.id.checkId
                    // The summary hangs below the nickname and its bottom is tied to the avatar's
                    // bottom, so both text lines stay within the avatar's 48dp height.
                    bottomToBottom = R.id.avatarId
                    topMargin = dip(4)
                }

                // Nearly invisible text that only gives the check box laid over it its size
                textView {
                    id = R.id.view1Id
                    textSize = 16f
                    // This text, together with its size and padding, sets how large the check box
                    // drawn over it is. Changing any of them resizes the button.
                    text = "他的粉丝"
                    alpha = 0.01f
                    horizontalPadding = dip(6)
                    verticalPadding = dip(4)
                }.lparams {
                    topToTop = R.id.avatarId
                    bottomToBottom = R.id.avatarId
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    rightMargin = dip(16)
                }

                checkBox {
                    id = R.id.checkId
                    // Removing the button drawable leaves only the rounded background and centred
                    // text, so the check box looks like a button.
                    buttonDrawable = null
                    textColor = Color.WHITE
                    // Two 4dp-rounded backgrounds in different colours, chosen by state through
                    // the addState helper's boolean argument.
                    backgroundDrawable = stateListDrawable {
                        addState(gradientDrawable {
                            cornerRadius = dip(4).toFloat()
                            setColor(color(R.color.triple))
                        }, true)

                        addState(gradientDrawable {
                            cornerRadius = dip(4).toFloat()
                            setColor(color(R.color.midrange))
                        }, false)
                    }
                    textSize = 16f
                    gravity = Gravity.CENTER
                }.lparams(matchConstraint, matchConstraint) {
                    topToTop = R.id.view1Id
                    bottomToBottom = R.id.view1Id
                    endToEnd = R.id.view1Id
                    startToStart = R.id.view1Id
                }
            }
        }.onBind { item: Follow, position: Int, _ ->
            findViewById<CheckBox>(R.id.checkId).apply {
                // This replaces any listener from an earlier bind, so the label logic always reads
                // the item now bound to this row.
                onCheckedChange { _, checked ->
                    text = when (checked) {
                        false -> "取消关注"
                        true -> if (item.user?.isFollowMe == true && item.user?.isFollow == false) "互相关注" else "关注"
                    }
                }
                // Checked means the user is not followed, including when user is null. For
                // example, isFollow = true gives unchecked, while isFollow = false gives checked.
                isChecked = item.user?.isFollow != true
                // The label is set here as well, with the same rule the listener uses, because
                // assigning isChecked its existing value does not fire the listener.
                text = if (!isChecked) "取消关注" else if (item.user?.isFollowMe == true && item.user?.isFollow == false) "互相关注" else "关注"
            }
        }.onChildClick(intArrayOf(R.id.avatarId, R.id.checkId)) { v: View, position: Int, item: Follow ->
            val user = item.user
            // Only check box taps on items that have a user lead to a network call.
            if (user != null && v.id == R.id.checkId) {
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        if (!user.isFollow)
                            // follow sends an empty string when id is null. unfollow takes a list,
                            // and listOfNotNull gives an empty list in that case.
                            service.follow(v.context, 0, user.id.orEmpty())
                        else
                            service.unfollow(v.context, 0, listOfNotNull(user.id))
                        // This runs only if the call returned without throwing. On an exception
                        // isFollow keeps its old value.
                        user.isFollow = !user.isFollow
                    } catch (e: Exception) {
                    }
                    // This runs after both success and failure. Rebinding the row resets the check
                    // box, which the tap already toggled, to match isFollow, so a failed call
                    // shows its old state again.
                    recyclerView.adapter?.notifyItemChanged(position)
                }
            }
        }
    }
