package com.alrelix.tv.appear.activity.account

import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import com.alrelix.rely.mainDispatcher

internal class PhoneViewTextWatcherFactory(
    private val view: ForgetPasswordActivity.PhoneView
) : () -> __TextWatcher {

    /**
     * Each call returns a new watcher running on mainDispatcher(), so it is never shared between views.
     */
    override fun invoke(): __TextWatcher = __TextWatcher(mainDispatcher()).apply {
        afterTextChanged(PhoneTextChangedLambda(null, this@PhoneViewTextWatcherFactory))
    }
}
