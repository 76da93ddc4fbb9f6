/*
 * Builds the list adapter for ApplyComment rows. commentView lays out one row in code with Anko
 * and gives each child a fixed resource id, and the adapter's onBind finds those ids to fill in
 * avatar, nickname, content and like state. The ids set in commentView and the lookups in onBind
 * must stay in step: renaming or dropping one breaks binding for that field.
 */
package com.alrelix.tv.appear.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import com.alrelix.tv.R
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.view.drawableOf

import org.jetbrains.anko.padding
import com.alrelix.view.visible
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The getter has no backing field, so each access builds a new adapter; callers should keep the
 * returned instance rather than read the property again.
 */
val RecyclerView.commentDetailAdapter: RecyclerViewAdapter<ApplyComment>
    get() {
        val commentAdapter: RecyclerViewAdapter<ApplyComment> = adapter {
            ctx.commentView
        }
        commentAdapter.onBind { item, _, _ ->
            findViewById<SimpleDraweeView>(R.id.avatarId).loadAvatar(item.avatar)
            findViewById<TextView>(R.id.nicknameId).text = item.nickname
            findViewById<TextView>(R.id.commentContentId).text = item.content
            // Only a preference of exactly 1 shows as liked; any other value leaves the box
            // unchecked.
            findViewById<CheckBox>(R.id.likeButtonId).isChecked = item.preference == 1
            findViewById<CheckBox>(R.id.likeButtonId).text = item.likeCount.toString()
            // The like button is only shown for comments that have an id
            findViewById<View>(R.id.likeButtonId).visible = item.id.isNotEmpty()
        }
        return commentAdapter
    }

val Context.commentView: ConstraintLayout
    get() = constraintLayout {
        lparams(matchParent, wrapContent)
        // drawableOf can yield null, so the placeholder is set only when the drawable resolves.
        val defaultDrawable = context.drawableOf(R.drawable.default_cover)
        ankoView({ SimpleDraweeView(context) }, 0) {
            hierarchy = GenericDraweeHierarchyBuilder(resources).apply {
                setFadeDuration(300)
                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                defaultDrawable?.let { setPlaceholderImage(it) }
            }.build()
            id = R.id.avatarId
            // Rounding is applied after the hierarchy is built, clipping the 33dp avatar to a
            // circle.
            hierarchy.roundingParams = RoundingParams().apply {
                setRoundAsCircle(true)
            }
        }.lparams(dip(33), dip(33)) {
            leftMargin = dip(18)
            startToStart = PARENT_ID
            topToTop = PARENT_ID

        }
        textView {
            id = R.id.nicknameId
            // The ARGB literal exceeds Int.MAX_VALUE, so it is a Long and needs toInt():
            // 0xFF5A5A5A is 4284111450, which becomes -10855846 with the same bits, an opaque
            // gray.
            textColor = 0xFF5A5A5A.toInt()
            maxLines = 1
            textSize = 13f
        }.lparams(wrapContent, wrapContent) {
            // The nickname sits right of the avatar, its top 3dp below the avatar's top.
            startToEnd = R.id.avatarId
            topToTop = R.id.avatarId
            topMargin = dip(3)
            leftMargin = dip(3)
        }

        textView {
            id = R.id.timeId
            textColor = 0xFF848484.toInt()
            maxLines = 1
            textSize = 11f
        }.lparams(wrapContent, wrapContent) {
            startToEnd = R.id.avatarId
            topToBottom = R.id.nicknameId
            leftMargin = dip(3)
        }

        textView {
            id = R.id.commentContentId
            textColorResource = R.color.bassText
            padding = dip(2)
            textSize = 13f
        }.lparams(matchConstraint, wrapContent) {
            topToBottom = R.id.avatarId
            startToStart = R.id.avatarId
            endToEnd = PARENT_ID
            topMargin = dip(12)
            rightMargin = dip(23)
        }
        checkBox {
            id = R.id.likeButtonId
            textColor = 0xFF5A5A5A.toInt()
            maxLines = 1
            padding = dip(4)
            gravity = Gravity.CENTER_VERTICAL
            // Removing the tick leaves the state-list background as the like indicator.
            buttonDrawable = null
            background=null
            background = stateListDrawable {
                addState(drawableOf(R.drawable.ic_review_like_up))
                addState(drawableOf(R.drawable.ic_review_icon_like), false)
            }
            textSize = 11f
        }.lparams(wrapContent, dip(20)) {
            endToEnd = PARENT_ID
            topToTop = R.id.nicknameId
            topMargin = dip(3)
            rightMargin = dip(23)
        }
    }
