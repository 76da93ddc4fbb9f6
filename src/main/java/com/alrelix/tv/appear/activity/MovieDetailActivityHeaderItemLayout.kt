/*
 * Builds one RecyclerView item view in code with Anko: a centered vertical column holding a
 * circular avatar, a name line and a role line. A binder fills the item by looking up the ids
 * avatarId, nameId and roleId. The column is fixed to 53 dp wide, the same as the avatar, so the
 * single-line texts truncate within that width.
 */
package com.alrelix.tv.appear.activity

import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import com.alrelix.view.roundAsCircle
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

internal class MovieDetailActivityHeaderItemLayout(private val recyclerView: _RecyclerView) : Function2<AnkoContext<ViewGroup>, Int, LinearLayout> {
    override fun invoke(ui: AnkoContext<ViewGroup>, index: Int): LinearLayout {
        return ui.verticalLayout {
            gravity = Gravity.CENTER
            // drawableOf can yield null; the let below then sets no placeholder.
            val circle = context.drawableOf(R.mipmap.default_cover)
            // The 0 passed after the factory is the ankoView theme argument, meaning no theme
            // override.
            ankoView({
                SimpleDraweeView(context).apply {
                    val builder = GenericDraweeHierarchyBuilder(context.resources)
                    // A 300 ms fade runs when the image loads, and CENTER_CROP fills the square
                    // before it is rounded.
                    builder.setFadeDuration(300)
                    builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    circle?.let { builder.setPlaceholderImage(it) }
                    hierarchy = builder.build()
                }
            }, 0) {
                id = R.id.avatarId
                roundAsCircle(true)
            }.lparams {
                width = dip(53)
                height = dip(53)
            }
            textView {
                id = R.id.nameId
                // One line with an end ellipsis keeps long names from growing the narrow column.
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                textSize = 13f
                setTextColorResource(R.color.bassText)
            }.lparams {
                width = wrapContent
                height = wrapContent
                topMargin = dip(2)
            }
            // Same styling as the name line except for the midrangeText color.
            textView {
                id = R.id.roleId
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                textSize = 13f
                setTextColorResource(R.color.midrangeText)
            }.lparams {
                width = wrapContent
                height = wrapContent
                topMargin = dip(2)
            }
        }.apply {
            // Replaces the params with RecyclerView.LayoutParams because the column is attached
            // straight to the RecyclerView; height follows content.
            layoutParams = RecyclerView.LayoutParams(ui.dip(53), wrapContent)
        }
    }
}
