/*
 * Adapts a lambda to the system UI visibility listener and passes the visibility integer through
 * unchanged.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View

class ViewSystemUiVisibilityChangeAdapter(val function: (Int) -> Unit) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(p0: Int) = function.invoke(p0)
}
