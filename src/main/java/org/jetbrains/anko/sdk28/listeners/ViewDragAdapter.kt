/*
 * Adapts a lambda to View's drag listener and returns its Boolean result for each DragEvent.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.DragEvent
import android.view.View

class ViewDragAdapter(val function: (View, DragEvent) -> Boolean) : View.OnDragListener {
    override fun onDrag(p0: View, p1: DragEvent) = function.invoke(p0, p1)
}
