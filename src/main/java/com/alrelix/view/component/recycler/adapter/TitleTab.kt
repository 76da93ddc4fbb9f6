/*
 * Wraps a title string as a tab entry. Both icon ids are 0, so the tab shows only its text.
 */
package com.alrelix.view.component.recycler.adapter

import com.flyco.tablayout.listener.CustomTabEntity

/** A text-only tab of a CommonTabLayout. */
data class TitleTab(val title: String) : CustomTabEntity {
    override fun getTabTitle() = title

    override fun getTabSelectedIcon() = 0

    override fun getTabUnselectedIcon() = 0
}
