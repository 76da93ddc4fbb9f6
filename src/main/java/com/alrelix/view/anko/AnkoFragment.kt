package com.alrelix.view.anko

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext

/**
 * A fragment whose view is built by [ui] with Anko; [uiCreated] runs once the view exists.
 */
abstract class AnkoFragment : Fragment() {
    abstract fun AnkoContext<Context>.ui(): View

    open fun uiCreated() {}

    /** Taps on the views given to [registerClick] land here. */
    open fun onClickView(v: View) {}

    fun <V : View> registerClick(v: V): V = v.apply { setOnClickListener { onClickView(it) } }

    @JvmName("registerClickOn")
    fun <V : View> V.registerClick(): V = registerClick(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AnkoContext.create(requireContext()).ui()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiCreated()
    }
}
