/*
 * Adapts a lambda to View's hover listener and returns whatever Boolean the lambda produces.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.MotionEvent
import android.view.View

class ViewHoverAdapter(val function: (View, MotionEvent) -> Boolean) : View.OnHoverListener {
    override fun onHover(p0: View, p1: MotionEvent) = function.invoke(p0, p1)
}
