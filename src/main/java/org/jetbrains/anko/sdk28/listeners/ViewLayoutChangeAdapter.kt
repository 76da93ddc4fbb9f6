/*
 * Forwards layout changes to a nine-argument lambda, keeping the view and all eight integer
 * arguments in the same order the listener receives them.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View

class ViewLayoutChangeAdapter(val function: (View, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit) : View.OnLayoutChangeListener {
    override fun onLayoutChange(p0: View, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) = function.invoke(p0, p1, p2, p3, p4, p5, p6, p7, p8)
}
