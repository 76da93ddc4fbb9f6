package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.os.Looper
import android.view.Gravity
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.appear.view.loading.Loading
import com.alrelix.tv.appear.view.loading.NormalLoading
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip

/** A modal spinner; as a [Loading], start shows it and stop dismisses it. */
class LoadingDialog(context: Context) : AnkoDialog(context), Loading {
    private var loading: NormalLoading? = null

    init {
        setCancelable(false)
        setOnShowListener { loading?.start() }
        setOnDismissListener { loading?.stop() }
    }

    override fun AnkoContext<Context>.createView() {
        loading = customView<NormalLoading> { minimumWidth = dip(80); minimumHeight = dip(80) }
        window?.setGravity(Gravity.CENTER)
    }

    // setting() starts it from its coroutine off the main thread: there the show is posted to the main thread.
    override fun start() {
        if (Looper.myLooper() == Looper.getMainLooper()) show() else launchOnMain { show() }
    }

    override fun stop() = dismiss()
}
