/*
 * Wraps a function as a View.OnClickListener that forwards each clicked view to it.
 */
package app.ui.tap

import android.view.View

class TapListener(val action: (View) -> Unit) : View.OnClickListener {
  override fun onClick(v: View) = action(v)
}
