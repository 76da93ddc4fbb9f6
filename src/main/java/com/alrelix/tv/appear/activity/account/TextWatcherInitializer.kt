package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.uiContext
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher

private class TextWatcherInitializer constructor(
        private val activity: PasswordLoginActivity) : () -> __TextWatcher {

    override fun invoke(): __TextWatcher {
        // Handlers of this watcher run in uiContext().
        return __TextWatcher(uiContext())
                .apply {
                    // Only the after-text-changed callback is wired; the handler comes from the
                    // activity.
                    afterTextChanged(activity.textWatcherLambda())
                }
    }
}
