package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.uiContext
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher

internal class PhoneViewTextWatcherFactory(
    private val view: ForgetPasswordActivity.PhoneView
) : () -> __TextWatcher {

    /**
     * Each call returns a new watcher running on uiContext(), so it is never shared between views.
     */
    override fun invoke(): __TextWatcher = __TextWatcher(uiContext()).apply {
        afterTextChanged(PhoneTextChangedLambda(null, this@PhoneViewTextWatcherFactory))
    }
}
