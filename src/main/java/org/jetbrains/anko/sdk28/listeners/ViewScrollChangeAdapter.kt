/*
 * Forwards scroll changes to a lambda, passing the view and its four integer arguments on in the
 * same order.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View

class ViewScrollChangeAdapter(val function: (View, Int, Int, Int, Int) -> Unit) : View.OnScrollChangeListener {
    override fun onScrollChange(p0: View, p1: Int, p2: Int, p3: Int, p4: Int) = function.invoke(p0, p1, p2, p3, p4)
}
