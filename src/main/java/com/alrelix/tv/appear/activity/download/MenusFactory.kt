/*
 * Yields a fresh, empty list of title tabs on each invocation.
 */
package com.alrelix.tv.appear.activity.download

import com.alrelix.view.component.recycler.adapter.TitleTab

internal object MenusFactory : () -> ArrayList<TitleTab> by {
  arrayListOf<TitleTab>()
}
