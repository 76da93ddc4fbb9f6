// Stands in for Anko (org.jetbrains.anko, not served by Maven Central): colour from a resource.
package org.jetbrains.anko

import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

var TextView.textColorResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setTextColor(context.getColor(v))
