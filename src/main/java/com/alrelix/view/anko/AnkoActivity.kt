package com.alrelix.view.anko

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import org.jetbrains.anko.AnkoContext

/**
 * An activity whose content is built by [ui] with Anko; [uiCreated] runs once the content is set.
 * Results of activities started for a result go to the callback kept under their request code.
 */
abstract class AnkoActivity : AppCompatActivity() {
    val resultCallbacks = SparseArray<(resultCode: Int, data: Intent?) -> Unit>()

    abstract fun AnkoContext<Activity>.ui(): View

    open fun uiCreated() {}

    /** Taps on the views given to [registerClick] land here. */
    open fun onClickView(v: View) {}

    fun <V : View> registerClick(v: V): V = v.apply { setOnClickListener { onClickView(it) } }

    @JvmName("registerClickOn")
    fun <V : View> V.registerClick(): V = registerClick(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnkoContext.create(this, this as Activity, true).ui()
        uiCreated()
    }

    private val permissionCallbacks = SparseArray<(requestCode: Int, permissions: Array<out String>, grants: IntArray) -> Unit>()

    /** Starts [intent] for a result; [callback] gets its result code and data. */
    fun startForResult(intent: Intent, code: Int = ViewCompat.generateViewId(), callback: (resultCode: Int, data: Intent?) -> Unit) {
        resultCallbacks.put(code, callback)
        startActivityForResult(intent, code)
    }

    /** [callback] gets the answer to the permission request made with [code]. */
    fun addPermissionCallback(code: Int, callback: (requestCode: Int, permissions: Array<out String>, grants: IntArray) -> Unit) {
        permissionCallbacks.put(code, callback)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = permissionCallbacks[requestCode] ?: return
        permissionCallbacks.remove(requestCode)
        callback(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback = resultCallbacks[requestCode] ?: return
        resultCallbacks.remove(requestCode)
        callback(resultCode, data)
    }
}
