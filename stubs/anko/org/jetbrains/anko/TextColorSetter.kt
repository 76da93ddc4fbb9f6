// Stands in for Anko (org.jetbrains.anko, not served by Maven Central): the setter form of textColorResource.
package org.jetbrains.anko

import android.widget.TextView

fun TextView.setTextColorResource(colorRes: Int) = setTextColor(context.getColor(colorRes))
