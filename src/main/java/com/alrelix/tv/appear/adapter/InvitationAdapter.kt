/*
 * Builds the RecyclerView adapter for an invitation list that mixes a one-line summary row with
 * one row per invitation record. Each item's dataType picks its view type, and the factory lambda
 * builds a view for that type: either a single TextView, or a horizontal row with a circular
 * avatar, a nickname and a date. onBind then acts on the item's class. Records fill the row's
 * views, found by the ids assigned when the views were built. Stats fill the summary TextView with
 * a formatted string whose two numbers are coloured.
 */
package com.alrelix.tv.appear.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.appear.activity.personal.InvitationDetailActivity
import com.alrelix.tv.model.entity.InvitationRecord
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.view.drawableOf
import com.alrelix.view.roundAsCircle
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.drawable.ScalingUtils
import app.util.format
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.lines
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * The getter runs on every access, so each read builds and returns a separate adapter with its own
 * callbacks.
 */
val RecyclerView.invitationAdapter: RecyclerViewAdapter<MultipleBean>
    get() {
        // The lambda receives the view type produced by itemType below and returns the root view
        // built for that type.
        val recyclerAdapter = adapter<MultipleBean> { type ->
            // view type 54745 is the summary row: a single line of text
            if (type == 54745) {
                textView {
                    layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                    verticalPadding = dip(10)
                    textSize = 16f
                    gravity = Gravity.CENTER_VERTICAL
                    textColorResource = R.color.bassText
                    leftPadding = dip(16)
                    ellipsize = TextUtils.TruncateAt.END
                    lines = 1
                }
            } else {
                linearLayout {
                    layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                    gravity = Gravity.CENTER_VERTICAL
                    topPadding = dip(14)
                    bottomPadding = dip(11)
                    horizontalPadding = dip(16)
                    gravity = Gravity.CENTER_VERTICAL
                    // The avatar is created through ankoView so that its Fresco hierarchy (300 ms
                    // fade, centre-crop image, centre-inside placeholder) is in place before the
                    // view joins the row.
                    val avatarContext = AnkoInternals.getContext(this)
                    val placeholderDrawable = avatarContext.drawableOf(R.drawable.ic_default_avatar)
                    ankoView({
                        SimpleDraweeView(avatarContext).apply {
                            hierarchy = GenericDraweeHierarchyBuilder(avatarContext.resources).apply {
                                setFadeDuration(300)
                                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                                // When drawableOf yields null, the hierarchy is built without a
                                // placeholder image.
                                if (placeholderDrawable != null) {
                                    setPlaceholderImage(placeholderDrawable)
                                    setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                                }
                            }.build()
                        }
                    }, theme = 0) {
                        // onBind looks the views up by these ids, so any id changed here must also
                        // be changed there.
                        id = R.id.avatarId
                        roundAsCircle(true)
                    }.lparams(dip(29), dip(29))
                    textView {
                        id = R.id.nicknameId
                        leftPadding = dip(9)
                        textSize = 15f
                        textColorResource = R.color.bassText
                        ellipsize = TextUtils.TruncateAt.END
                        lines = 1
                    }.lparams(width = 0, height = wrapContent) {
                        weight = 1f
                    }
                    textView {
                        id = R.id.timeId
                        textColorResource = R.color.blackSubtitle
                        textSize = 13f
                    }

                }
            }
        }

        // The receiver is the row's root view. Stats are applied only when that root is a
        // TextView, which is the summary row.
        recyclerAdapter.onBind { item, _, _ ->
            if (item is InvitationRecord) {
                findViewById<SimpleDraweeView>(R.id.avatarId).loadAvatar(item.avatar)
                findViewById<TextView>(R.id.nicknameId).text = item.nickname
                // A null createdAt produces null text, which leaves the date empty.
                findViewById<TextView>(R.id.timeId).text = item.createdAt?.format("yyyy-MM-dd")
            } else if (item is InvitationDetailActivity.InvitationStats && this is TextView) {
                val invite_and_score_txt = context.getString(R.string.invite_and_score_with, item.num(), item.rewards())
                // Each span's length is the number's digit count. For example, num() of 120 gives
                // 3, so the span covers start until start + 3.
                val friends = item.num().toString().length
                val rewards = item.rewards().toString().length
                // 计算字体颜色开始位置
                val invite_num_start = invite_and_score_txt.indexOf(item.num().toString())
                val score_num_start = invite_and_score_txt.indexOf(item.rewards().toString())
                val spannableString = SpannableString(invite_and_score_txt)
                // A result of -1 means the digits do not appear verbatim in the formatted text, so
                // that number is left uncoloured.
                if (invite_num_start != -1) {
                    val friendsForegroundColorSpan =
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.tripleText))
                    spannableString.setSpan(
                        friendsForegroundColorSpan,
                        invite_num_start,
                        invite_num_start + friends,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                if (score_num_start != -1) {
                    val rewardsForegroundColorSpan =
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.tripleText))
                    spannableString.setSpan(
                        rewardsForegroundColorSpan,
                        score_num_start,
                        score_num_start + rewards,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                text = spannableString
            }
        }

        // Each item's dataType becomes the view type that the factory lambda above receives.
        recyclerAdapter.itemType { _, data -> data.dataType }

        return recyclerAdapter
    }
