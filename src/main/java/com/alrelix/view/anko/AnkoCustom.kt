/*
 * Extension helpers that attach adapters to a RecyclerView or ViewPager2 and link a ViewPager2 to
 * a MagicIndicator. RecyclerView.adapter builds its adapter through createAdapter, which wraps the
 * caller's view-building lambda as an ItemViewFactory for RecyclerViewAdapter. The two
 * fragmentsAdapter overloads differ only in whether a Fragment or a FragmentActivity hosts the
 * FragmentAdapter. setupTab forwards pager scroll events to the indicator and ties the callback's
 * removal to a lifecycle.
 */
package com.alrelix.view.anko

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.res.ids.delegate.ItemViewFactory
import com.alrelix.view.component.recycler.adapter.FragmentAdapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import org.jetbrains.anko.AnkoContext

/**
 * Returns the installed adapter so callers can keep a reference to it, for example to supply data.
 */
fun <T> RecyclerView.adapter(
    createBlock: AnkoContext<ViewGroup>.(Int) -> View
) = createAdapter<T>(createBlock).also { this.adapter = it }

fun <T> createAdapter(
    createBlock: AnkoContext<ViewGroup>.(Int) -> View
) = RecyclerViewAdapter<T>(object : ItemViewFactory {
    // The Int argument goes to createBlock unchanged; RecyclerViewAdapter decides what value it
    // carries.
    override fun createItemView(ui: AnkoContext<ViewGroup>, i: Int) = createBlock(ui, i)
})

/**
 * Installs the adapter on the pager before returning it, so the caller gets the same instance the
 * pager uses.
 */
fun <P> ViewPager2.fragmentsAdapter(fm: Fragment, datas: MutableList<P>): FragmentAdapter<P> {
    val adapter = FragmentAdapter(fm, datas)
    this.adapter = adapter
    return adapter
}

fun <P> ViewPager2.fragmentsAdapter(
    fm: FragmentActivity,
    datas: MutableList<P>
): FragmentAdapter<P> {
    val adapter = FragmentAdapter(fm, datas)
    this.adapter = adapter
    return adapter
}

/**
 * Forwards page changes to [magicIndicator]; the callback is unregistered when the hosting
 * lifecycle is destroyed.
 */
fun ViewPager2.setupTab(magicIndicator: MagicIndicator) {
    // Each override passes its arguments through unchanged, so the indicator sees the same scroll
    // state, offsets and selected page as the pager.
    val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            magicIndicator.onPageScrolled(
                position,
                positionOffset,
                positionOffsetPixels
            )
        }

        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(position)
        }
    }
    this.registerOnPageChangeCallback(onPageChangeCallback)

    // The observer depends on the runtime type of the view's context; if the context matches
    // neither branch, no observer is added and the callback stays registered.
    when (this.context) {
        is FragmentActivity -> (this.context as FragmentActivity).lifecycle.addObserver(object :
            GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Only ON_DESTROY triggers removal; all other lifecycle events fall through to the
                // empty branch.
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        this@setupTab.unregisterOnPageChangeCallback(
                            onPageChangeCallback
                        )
                    }
                    else -> {}
                }
            }
        })
        is Fragment -> (this.context as Fragment).lifecycle.addObserver(object :
            GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Same handling as the activity branch, but observing the fragment's own
                // lifecycle.
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        this@setupTab.unregisterOnPageChangeCallback(
                            onPageChangeCallback
                        )
                    }
                    else -> {}
                }
            }
        })
    }
}
