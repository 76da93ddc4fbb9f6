/*
 * Adapts a lambda to View's generic-motion listener, passing the view and MotionEvent and
 * returning the lambda's Boolean result.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.MotionEvent
import android.view.View

class ViewGenericMotionAdapter(val function: (View, MotionEvent) -> Boolean) : View.OnGenericMotionListener {
    override fun onGenericMotion(p0: View, p1: MotionEvent) = function.invoke(p0, p1)
}
