/*
 * Builds an Anko coroutine text watcher whose after-text-changed handler is the lambda supplied by
 * the password login activity.
 */
package com.alrelix.tv.appear.activity.account

import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import com.alrelix.rely.mainDispatcher

internal class TextWatcherInitializer constructor(
        private val activity: PasswordLoginActivity) : () -> __TextWatcher {

    override fun invoke(): __TextWatcher {
        // Handlers of this watcher run in mainDispatcher().
        return __TextWatcher(mainDispatcher())
                .apply {
                    // textWatcherLambda() is called on every invoke().
                    afterTextChanged(activity.textWatcherLambda())
                }
    }
}
