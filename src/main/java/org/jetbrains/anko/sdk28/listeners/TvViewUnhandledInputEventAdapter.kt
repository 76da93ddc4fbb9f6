/*
 * Adapts a lambda to TvView's unhandled-input-event listener, and the lambda's Boolean result is
 * returned to TvView as it is.
 */
package org.jetbrains.anko.sdk28.listeners

import android.media.tv.TvView
import android.view.InputEvent

class TvViewUnhandledInputEventAdapter(val function: (InputEvent) -> Boolean) : TvView.OnUnhandledInputEventListener {
    override fun onUnhandledInputEvent(p0: InputEvent) = function.invoke(p0)
}
