package com.alrelix.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that finds the view with [id] in [owner] (an Activity, Fragment, Dialog or View)
 * on first read and keeps it. A nullable property gets null when there is no such view.
 */
class IdView<T : View?>(private val id: Int, private val owner: Any) : ReadOnlyProperty<Any?, T> {
    private var found: View? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val view = found ?: when (owner) {
            is Activity -> owner.findViewById<View>(id)
            is Fragment -> owner.view?.findViewById<View>(id)
            is Dialog -> owner.findViewById<View>(id)
            is View -> owner.findViewById<View>(id)
            else -> null
        }
        found = view
        return view as T
    }
}
