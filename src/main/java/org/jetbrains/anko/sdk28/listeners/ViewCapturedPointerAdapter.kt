/*
 * Adapts a lambda to View's captured-pointer listener, forwarding the view and MotionEvent and
 * returning the lambda's Boolean.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.MotionEvent
import android.view.View

class ViewCapturedPointerAdapter(val function: (View, MotionEvent) -> Boolean) : View.OnCapturedPointerListener {
    override fun onCapturedPointer(p0: View, p1: MotionEvent) = function.invoke(p0, p1)
}
