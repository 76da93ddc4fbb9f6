/*
 * Builds, in code, the row view for a list of Playlist items, then fills it from each item on
 * bind. Each row is a 64dp-high relative layout. Two red delete labels sit on its right edge,
 * underneath a white panel that holds a rounded cover, a one-line title and a count line. Because
 * rows are recycled, every bind moves the panel back to translation 0 and hides the confirm label
 * again. Any swipe code must move slideViewId and fade deleteId for these resets to close a row.
 */
package com.alrelix.tv.appear.adapter

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf
import com.alrelix.view.loadRes
import com.alrelix.view.roundCorners
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/*
*playlist item在recycleview中的适配器
* */
val RecyclerView.attentionPlayListAdapter: RecyclerViewAdapter<Playlist>
    get() {

        // This is a property getter, so every access runs this block and calls adapter again.
        return adapter<Playlist> { param ->
            relativeLayout {
                // The 64dp height matches the cover's 64dp height, so the cover fills the row
                // vertically.
                layoutParams = RelativeLayout.LayoutParams(matchParent, dip(64))

                //设置删除提示
                textView {
                    // Both labels align to the right and sit below slideViewId, which is added
                    // last and covers them until it is translated sideways.
                    id = R.id.deleteToastId
                    textSize = 14f
                    backgroundColor = 0xFFFF0000.toInt()
                    textColor = 0xFFFFFFFF.toInt()
                    horizontalPadding = dip(16)
                    gravity = Gravity.CENTER
                    setText(R.string.delete_with_space)
                }.lparams(wrapContent, matchParent) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

                //设置删除按钮
                textView {
                    id = R.id.deleteId
                    // The confirm label is added after the prompt, so it draws over the right 80dp
                    // of it. At alpha 0 only the prompt shows. onBind sets alpha back to 0 on
                    // every bind.
                    alpha = 0f
                    //透明度设为0
                    textSize = 14f
                    backgroundColor = 0xFFFF0000.toInt()
                    textColor = 0xFFFFFFFF.toInt()
                    gravity = Gravity.CENTER
                    setText(R.string.confirm_delete_with_space)
                }.lparams(dip(80), matchParent) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

                constraintLayout {
                    id = R.id.slideViewId
                    backgroundColor = 0xFFFFFFFF.toInt()
                    leftPadding = dip(13)
                    // Leaving clipToPadding off lets children draw into the 13dp left padding.
                    clipToPadding = false

                    //配置封面
                    val placeHolderDrawable = drawableOf(R.drawable.default_cover_h)
                    // The cover view is built by hand to give it a Fresco hierarchy: a 300ms fade,
                    // center-crop scaling, and a placeholder only when drawableOf returned a
                    // drawable.
                    val coverContext = AnkoInternals.getContext(this)
                    AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
                    val coverView = SimpleDraweeView(coverContext)
                    val hierarchyBuilder = GenericDraweeHierarchyBuilder(coverContext.resources)
                    hierarchyBuilder.setFadeDuration(300)
                    hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    if (placeHolderDrawable != null) {
                        hierarchyBuilder.setPlaceholderImage(placeHolderDrawable)
                    }
                    coverView.hierarchy = hierarchyBuilder.build()
                    coverView.id = R.id.coverId
                    coverView.roundCorners(12f)
                    AnkoInternals.addView(this, coverView)
                    coverView.lparams(dip(113), dip(64)) {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    }

                    //设置视频名称textView
                    textView {
                        id = R.id.titleId
                        textSize = 15f
                        maxLines = 1
                        textColorResource = R.color.bassText
                    }.lparams(matchConstraint, wrapContent) {
                        startToEnd = R.id.coverId
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topMargin = dip(6)
                        leftMargin = dip(9)
                    }

                    //配置视频数量textView
                    textView {
                        id = R.id.programCountId
                        textSize = 11f
                        textColorResource = R.color.blackSubtitle
                    }.lparams(wrapContent, wrapContent) {
                        // The count line starts at the title's start edge and sits 13dp below the
                        // title.
                        startToStart = R.id.titleId
                        topToBottom = R.id.titleId
                        topMargin = dip(13)
                    }
                }.lparams(matchParent, matchParent)
            }
        }.apply {
            onBind { playlist, _, _ ->
                findViewById<View>(R.id.slideViewId).translationX = 0f
                findViewById<View>(R.id.deleteId).alpha = 0f

                findViewById<TextView>(R.id.titleId).text = playlist.title
                findViewById<TextView>(R.id.programCountId).text =
                    context.getString(R.string.video_count_with, playlist.programs?.size ?: 0)
                findViewById<SimpleDraweeView>(R.id.coverId).run {
                    // If horizontalCover is null, or withSSuffix gives null, the elvis branch
                    // loads the bundled mipmap cover instead.
                    playlist.horizontalCover?.withSSuffix()?.let { setImageURI(it) }
                        ?: loadRes(R.mipmap.play_list_cover1)
                }
            }
        }
    }
