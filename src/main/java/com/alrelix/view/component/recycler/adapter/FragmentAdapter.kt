/*
 * Supplies ViewPager2 pages as fragments. Each position maps to one element of datas, and the
 * factory set by setFragmentFactory turns that element and its index into a fragment.
 */
package com.alrelix.view.component.recycler.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A ViewPager2 adapter with one page per element of [datas]; each page comes from the fragment factory.
 */
class FragmentAdapter<P> : FragmentStateAdapter {
    private val datas: MutableList<P>
    private var factory: (P.(index: Int) -> Fragment)? = null

    constructor(fm: Fragment, datas: MutableList<P>) : super(fm) { this.datas = datas }
    constructor(fm: FragmentActivity, datas: MutableList<P>) : super(fm) { this.datas = datas }

    fun setFragmentFactory(block: P.(index: Int) -> Fragment): FragmentAdapter<P> = apply {
        factory = block
        notifyDataSetChanged()
    }

    /**
     * The adapter reports no pages until a factory is set, so createFragment is never reached
     * while factory is null.
     */
    override fun getItemCount() = if (factory == null) 0 else datas.size

    override fun createFragment(position: Int): Fragment = factory!!.invoke(datas[position], position)
}
