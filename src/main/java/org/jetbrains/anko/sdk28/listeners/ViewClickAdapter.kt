/*
 * Turns a Kotlin lambda into a View click listener that forwards the clicked view.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View

class ViewClickAdapter(val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(p0: View) = function.invoke(p0)
}
