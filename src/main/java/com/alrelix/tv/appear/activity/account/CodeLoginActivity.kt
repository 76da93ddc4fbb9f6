/*
 * Phone-and-code login screen: both fields share one text watcher, the code button runs a
 * registration check while a countdown timer runs, and the login button shows loading and calls
 * the chain from LoginChainProvider. The four login methods return the request, result, timeout
 * and finally stages as chain lambdas; the request reads both fields when it runs, and a success
 * with a user saves it, returns RESULT_OK and closes. The lazy timer, the isCounting flag and the
 * loading dialog are the state shared across these steps.
 */
package com.alrelix.tv.appear.activity.account

import android.app.Activity
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import api.ApiService
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User
import com.alrelix.tv.saveUser
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import java.lang.ref.WeakReference

class CodeLoginActivity : CommonActivity() {
    override val pageName = "codeLogin"

    /**
     * Used as the phone field's maximum length through its LengthFilter.
     */
    val minLength = 11
    var isCounting = false
    val activityRef: WeakReference<Activity>? = WeakReference(this)
    lateinit var accountEdit: EditText
    lateinit var passwordEdit: EditText
    lateinit var clearButton: View
    lateinit var codeButton: TextView
    lateinit var loginButton: TextView
    private val api by lazy { createService(ApiService::class) }
    private val timer by lazy { CodeTimerFactory(this)() }
    private val remindRegisterDialog by lazy { RemindRegisterDialogFactory(this)() }

    fun loginRequest(): suspend Box.() -> Tribute<User> = {
        val phone = accountEdit.text.toString()
        val code = passwordEdit.text.toString()
        runOn { api.login(phone, code) }
    }

    fun loginResult(): suspend Box.(Tribute<User>) -> Unit = {
        if (it.success && it.value != null) {
            it.value!!.saveUser(this@CodeLoginActivity)
            setResult(RESULT_OK)
            finish()
        } else {
            shortToastText(it.message)
        }
    }

    fun loginTimeout(): Box.(Chain<Unit>) -> Unit = { shortToastRes(R.string.timeout_request) }

    /**
     * Dismisses the loading dialog that the login button shows.
     */
    fun loginFinally(): Box.(Chain<Unit>) -> Unit = { loading.dismiss() }

    override fun _ConstraintLayout.ui() {
        val watcher = CodeTextWatcherFactory(this@CodeLoginActivity)()
        accountEdit = input(R.id.accountEditId, R.string.input_phone_hint, R.id.headerId) {
            inputType = InputType.TYPE_CLASS_PHONE
            filters = arrayOf(InputFilter.LengthFilter(minLength))
            addTextChangedListener(watcher)
        }
        passwordEdit = input(R.id.codeEditId, R.string.input_code, R.id.accountEditId) {
            inputType = InputType.TYPE_CLASS_NUMBER
            // Codes are capped at six digits.
            filters = arrayOf(InputFilter.LengthFilter(6))
            addTextChangedListener(watcher)
        }
        clearButton = clear(R.id.cleanPhoneId, R.id.accountEditId) { accountEdit }
        codeButton = textView(R.string.get_code) {
            id = R.id.codeButtonId
            padding = dip(8)
            // Starts disabled, so it does nothing until something sets isEnabled.
            isEnabled = false
            setOnClickListener { getCode() }
        }.lparams {
            endToEnd = R.id.codeEditId
            topToTop = R.id.codeEditId
            bottomToBottom = R.id.codeEditId
        }
        loginButton = button(R.string.login, R.id.codeEditId) {
            loading.show()
            LoginChainProvider(this@CodeLoginActivity)().call(mainDispatcher())
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.login)
        header.onLeftClick { finish() }
    }

    override fun onDestroy() {
        // Cancelling here builds the lazy timer if getCode never ran.
        timer.cancel()
        super.onDestroy()
    }

    /** Only a registered number gets a code; otherwise the remind dialog offers to register. */
    private fun getCode() {
        val phone = accountEdit.text.toString()
        // The flag and the timer start before the check is sent.
        isCounting = true
        timer.start()
        chain { runOn { api.checkUser(jsonBody("phone" to phone, "isExist" to true)) } }.end {
            if (!it.success) {
                // CountDownTimer.cancel does not call onFinish, so it is called directly to end
                // the countdown at once when the number is not registered.
                timer.cancel()
                timer.onFinish()
                remindRegisterDialog.show()
            }
        }.also {
            // A failed request also ends the countdown early and toasts the error message.
            it.onFailure { _, error ->
                timer.cancel()
                timer.onFinish()
                shortToastText(error.message)
            }
            it.call(mainDispatcher())
        }
    }
}
