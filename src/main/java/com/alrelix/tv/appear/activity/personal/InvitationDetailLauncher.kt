/*
 * Click handler that opens InvitationDetailActivity for a result from the owning
 * InvitationActivity, with an InvitationDetailResultListener handling the returned result.
 */
package com.alrelix.tv.appear.activity.personal

import android.view.View

import androidx.core.view.ViewCompat

import com.alrelix.view.anko.AnkoActivity

import org.jetbrains.anko.internals.AnkoInternals

internal class InvitationDetailLauncher(val owner: InvitationActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        val activity: AnkoActivity = owner
        val listener = InvitationDetailResultListener(this@InvitationDetailLauncher)
        // No extras are passed.
        val pairs = arrayOf<Pair<String, Any?>>()
        // A fresh id serves as the request code under which the result callback is registered
        val requestCode = ViewCompat.generateViewId()
        // Registered before launching so the callback is already in place when the result comes
        // back.
        activity.resultCallbacks.put(requestCode, listener)
        AnkoInternals.internalStartActivityForResult(activity, InvitationDetailActivity::class.java, requestCode, pairs)
    }
}
