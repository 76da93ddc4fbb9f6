/*
 * Adds Anko DSL builders for a recycler pager, a ViewPager2 and Fresco drawee views. Each builder
 * passes a factory to ankoView, which creates the view in the parent's context, runs init on it
 * and adds it to the parent. The pager subclass gives its children RecyclerView layout params, so
 * rows built inside its init block can call lparams.
 */
package com.alrelix.view.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.alrelix.view.component.recycler.OptimizeRecyclerViewPager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/** OptimizeRecyclerViewPager for the Anko DSL: its rows take lparams. */
open class _OptimizeRecyclerViewPager(ctx: Context) : OptimizeRecyclerViewPager(ctx) {
    /**
     * Replaces any layout params the view already has with new RecyclerView.LayoutParams, whose
     * size defaults to wrapContent both ways, and then applies init to them.
     */
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: RecyclerView.LayoutParams.() -> Unit = {}): T {
        layoutParams = RecyclerView.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.optimizeRecyclerViewPager(init: _OptimizeRecyclerViewPager.() -> Unit = {}): _OptimizeRecyclerViewPager =
    ankoView({ _OptimizeRecyclerViewPager(it) }, 0, init)

inline fun ViewManager.viewPager2(init: ViewPager2.() -> Unit = {}): ViewPager2 = ankoView({ ViewPager2(it) }, 0, init)

/** FlexboxLayout under its Anko name. */
open class _FlexboxLayout(ctx: Context) : FlexboxLayout(ctx)

/** Fresco SimpleDraweeView showing the placeholder until its image is in. */
inline fun ViewManager.simpleDraweeView(placeholder: Drawable? = null, init: SimpleDraweeView.() -> Unit = {}): SimpleDraweeView =
    ankoView({ SimpleDraweeView(it).apply { placeholder?.let { d -> hierarchy.setPlaceholderImage(d) } } }, 0, init)

/**
 * Unlike the Drawable overload, this one sets the placeholder resource unconditionally.
 */
inline fun ViewManager.simpleDraweeView(placeholderRes: Int, init: SimpleDraweeView.() -> Unit = {}): SimpleDraweeView =
    ankoView({ SimpleDraweeView(it).apply { hierarchy.setPlaceholderImage(placeholderRes) } }, 0, init)
