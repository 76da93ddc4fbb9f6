/*
 * Logs in with a phone number and password: both fields share one watcher, and textWatcherLambda
 * passes each change to updatePasswordInputState. The login button shows the loading dialog and
 * starts the chain built by LoginTaskChain on the main dispatcher, while two links open code login
 * and password reset. The public fields and the loadingDialog getter expose the views, api and
 * dialog to code outside the class.
 */
package com.alrelix.tv.appear.activity.account

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import api.ApiService
import com.alrelix.http.createService
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textView

/** Asked to go home after login (extra "isToHome"): the broadcast of ArouseChain's toHome(). */
fun Context.resumeArouse() = sendBroadcast(Intent("com.alrelix.tv.toHome"))

class PasswordLoginActivity : CommonActivity() {
    override val pageName = "passwordLogin"

    val api by lazy { createService(ApiService::class) }
    // Used as the LengthFilter cap, so the phone field accepts at most 11 characters.
    val minAccountLength = 11
    // Reads the isToHome extra on first use; false when the extra is absent.
    val arouseAfterLogin by lazy { intent.getBooleanExtra("isToHome", false) }
    val loadingDialog get() = loading
    lateinit var accountEdit: EditText
    lateinit var passwordEdit: EditText
    lateinit var accountClearView: View
    lateinit var passwordClearView: View
    lateinit var errorView: TextView
    lateinit var loginButton: TextView

    // Returns a suspend lambda that forwards the new Editable, which may be null, together with
    // this activity to updatePasswordInputState.
    fun textWatcherLambda(): suspend CoroutineScope.(Editable?) -> Unit = { updatePasswordInputState(this@PasswordLoginActivity, it) }


    override fun _ConstraintLayout.ui() {
        // Built once and added to both fields, so an edit in either runs the same update.
        val watcher = TextWatcherInitializer(this@PasswordLoginActivity)()
        accountEdit = input(R.id.accountEditId, R.string.input_phone_hint, R.id.headerId) {
            inputType = InputType.TYPE_CLASS_PHONE
            filters = arrayOf(InputFilter.LengthFilter(minAccountLength))
            addTextChangedListener(watcher)
        }
        passwordEdit = input(R.id.passwordEditId, R.string.input_password_hint, R.id.accountEditId) {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            filters = PasswordInputFilters()
            addTextChangedListener(watcher)
        }
        accountClearView = clear(R.id.cleanPhoneId, R.id.accountEditId) { accountEdit }
        passwordClearView = clear(R.id.cleanPasswordId, R.id.passwordEditId) { passwordEdit }
        errorView = hint(R.string.account_or_password_error, R.id.passwordEditId)
        loginButton = button(R.string.login, R.id.passwordEditId, ::PasswordButtonBackground) { login() }
        // Placed under the view with handleButtonId on its start side; the forget-password link
        // below sits on its end side.
        textView(R.string.code_login) { setOnClickListener { startActivity<CodeLoginActivity>() } }
                .lparams { topToBottom = R.id.handleButtonId; startToStart = R.id.handleButtonId; topMargin = dip(16) }
        textView(R.string.forget_password) { setOnClickListener { startActivity<ForgetPasswordActivity>() } }
                .lparams { topToBottom = R.id.handleButtonId; endToEnd = R.id.handleButtonId; topMargin = dip(16) }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.login)
        header.onLeftClick { finish() }
    }

    // This method only shows the dialog and never dismisses it; the call is started on the main
    // dispatcher.
    private fun login() {
        loadingDialog.show()
        LoginTaskChain(this)().call(mainDispatcher())
    }
}
