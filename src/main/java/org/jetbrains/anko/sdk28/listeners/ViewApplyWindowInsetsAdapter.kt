/*
 * Delegates window-inset application to a lambda, and whatever WindowInsets the lambda returns is
 * handed back to the caller unchanged.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View
import android.view.WindowInsets

class ViewApplyWindowInsetsAdapter(val function: (View, WindowInsets) -> WindowInsets) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(p0: View, p1: WindowInsets) = function.invoke(p0, p1)
}
