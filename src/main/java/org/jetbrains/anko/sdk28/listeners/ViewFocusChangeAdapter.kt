/*
 * Calls a lambda with the view and its new focus flag on each focus change.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View

class ViewFocusChangeAdapter(val function: (View, Boolean) -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(p0: View, p1: Boolean) = function.invoke(p0, p1)
}
