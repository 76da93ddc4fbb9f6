/*
 * Gives the app's dialogs a layout built by the createView extension inside an AnkoContext,
 * applied by initView; onCreate calls initView, and the built flag makes every later call,
 * including direct ones, return at once.
 */
package com.alrelix.tv.appear.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import org.jetbrains.anko.AnkoContext

/** Base of the app's dialogs: the content is built once by [createView] when the dialog is created. */
abstract class AnkoDialog(context: Context, themeRes: Int = 0) : Dialog(context, themeRes) {
    var clickListener: ((View) -> Unit)? = null
    private var built = false

    abstract fun AnkoContext<Context>.createView()

    open fun bindClickListener(listener: (View) -> Unit) {
        clickListener = listener
    }

    fun initView() {
        if (built) return
        built = true
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets only the content view's own background show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(AnkoContext.create(context).apply { createView() }.view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
