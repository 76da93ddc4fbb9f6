/*
 * Adapts a lambda to View's touch listener and returns the lambda's Boolean for every MotionEvent.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.MotionEvent
import android.view.View

class ViewTouchAdapter(val function: (View, MotionEvent) -> Boolean) : View.OnTouchListener {
    override fun onTouch(p0: View, p1: MotionEvent) = function.invoke(p0, p1)
}
