/*
 * Extension functions that set a TextView's font weight. On API 28 and above they build a weighted
 * default typeface; below that they fall back to bold serif whatever the weight asked for.
 */
package app.ui.text

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView

/**
 * Asks for weight 600.
 */
fun TextView.medium() {
  fontWeight(600)
}

fun TextView.fontWeight(weight: Int) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    typeface = (Typeface.create(Typeface.DEFAULT, weight, false))
  } else {
    setTypeface(Typeface.SERIF, Typeface.BOLD)
  }
}
