/*
 * Calls a lambda with the ViewStub and the View it inflated whenever inflation completes.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View
import android.view.ViewStub

class ViewStubInflateAdapter(val function: (ViewStub, View) -> Unit) : ViewStub.OnInflateListener {
    override fun onInflate(p0: ViewStub, p1: View) = function.invoke(p0, p1)
}
