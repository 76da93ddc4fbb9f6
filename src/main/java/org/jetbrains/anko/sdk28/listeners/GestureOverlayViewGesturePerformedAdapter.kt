/*
 * Adapts a two-argument Kotlin lambda to GestureOverlayView's gesture-performed listener, passing
 * the overlay view and the gesture straight through.
 */
package org.jetbrains.anko.sdk28.listeners

import android.gesture.Gesture
import android.gesture.GestureOverlayView

class GestureOverlayViewGesturePerformedAdapter(val function: (GestureOverlayView, Gesture) -> Unit) : GestureOverlayView.OnGesturePerformedListener {
    override fun onGesturePerformed(p0: GestureOverlayView, p1: Gesture) = function.invoke(p0, p1)
}
