/*
 * Builds a vertically centered column holding a 55 dp square avatar with a name line and a role
 * line beneath it. The column is given RecyclerView layout params 55 dp wide, so it can serve
 * directly as a list item. The Int argument is not used. Each child gets a fixed id so a binder
 * can find the avatar, name and role views later.
 */
package com.alrelix.tv.appear.activity.program

import com.facebook.drawee.drawable.ScalingUtils

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CommentHeaderLayout(private val recyclerView: _RecyclerView) :
        (AnkoContext<ViewGroup>, Int) -> LinearLayout {
    override fun invoke(ui: AnkoContext<ViewGroup>, it: Int) =
            ui.verticalLayout {
                gravity = Gravity.CENTER
                // The context comes from the column itself, so the drawee view and its hierarchy
                // builder use the same resources as the rest of the layout.
                val ctx = AnkoInternals.getContext(this)
                val placeholder = ctx.drawableOf(R.drawable.ic_default_avatar)
                // ankoView adds the custom SimpleDraweeView to the column like any other Anko
                // view; the theme argument 0 applies no extra theme.
                ankoView({
                    SimpleDraweeView(ctx).apply {
                        val builder = GenericDraweeHierarchyBuilder(ctx.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        // the placeholder switches to another scale type
                        if (placeholder != null) {
                            builder.setPlaceholderImage(placeholder)
                            builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        }
                        setHierarchy(builder.build())
                    }
                }, 0) {
                    id = R.id.avatarId
                    // Making the avatar clickable lets taps on it reach a row click handler, which
                    // can tell it apart by R.id.avatarId.
                    isClickable = true
                }.lparams(dip(55), dip(55))

                textView {
                    id = R.id.nameId
                    maxLines = 1
                    // One line with an end ellipsis keeps a long name inside the 55 dp column
                    // instead of wrapping under it.
                    ellipsize = TextUtils.TruncateAt.END
                    textSize = 13f
                    textColorResource = R.color.bassText
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(6)
                }
                textView {
                    id = R.id.roleId
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    textSize = 11f
                    textColorResource = R.color.blackSubtitle
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(2)
                }
            }.apply { layoutParams = RecyclerView.LayoutParams(ui.dip(55), wrapContent) }
}
