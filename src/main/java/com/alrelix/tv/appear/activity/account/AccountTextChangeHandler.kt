/*
 * Reacts to an account text change as a suspending callable by hiding the activity's account clear
 * view.
 */
package com.alrelix.tv.appear.activity.account

import android.text.Editable
import com.alrelix.view.visible
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.constraint.layout._ConstraintLayout

private class AccountTextChangeHandler(
        private val activity: PasswordLoginActivity,
        private val layout: _ConstraintLayout) {

    suspend operator fun invoke(scope: CoroutineScope, editable: Editable?) {
        // Runs for any editable, null included, whatever text it holds.
        activity.accountClearView.visible(false)

    }
}
