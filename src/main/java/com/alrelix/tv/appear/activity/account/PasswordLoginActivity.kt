package com.alrelix.tv.appear.activity.account

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import api.ApiService
import app.res.ids.drawable.stateListDrawable
import com.alrelix.http.createService
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.view.visible
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

/** Asked to go home after login (extra "isToHome"): the broadcast of ArouseChain's toHome(). */
fun Context.resumeArouse() = sendBroadcast(Intent("com.alrelix.tv.toHome"))

class PasswordLoginActivity : CommonActivity() {
    override val pageName = "passwordLogin"

    val api by lazy { createService(ApiService::class) }
    val minAccountLength = 11
    val arouseAfterLogin by lazy { intent.getBooleanExtra("isToHome", false) }
    val loadingDialog get() = loading
    lateinit var accountEdit: EditText
    lateinit var passwordEdit: EditText
    lateinit var accountClearView: View
    lateinit var passwordClearView: View
    lateinit var errorView: TextView
    lateinit var loginButton: TextView

    fun textWatcherLambda(): suspend CoroutineScope.(Editable?) -> Unit = { updatePasswordInputState(this@PasswordLoginActivity, it) }


    override fun _ConstraintLayout.ui() {
        val watcher = TextWatcherInitializer(this@PasswordLoginActivity)()
        accountEdit = editText {
            id = R.id.accountEditId
            setHint(R.string.input_phone_hint)
            inputType = InputType.TYPE_CLASS_PHONE
            filters = arrayOf(InputFilter.LengthFilter(minAccountLength))
            addTextChangedListener(watcher)
        }.lparams(matchConstraint, dip(48)) {
            topToBottom = R.id.headerId
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            horizontalMargin = dip(36)
            topMargin = dip(40)
        }
        passwordEdit = editText {
            id = R.id.passwordEditId
            setHint(R.string.input_password_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            filters = PasswordInputFilters()
            addTextChangedListener(watcher)
        }.lparams(matchConstraint, dip(48)) {
            topToBottom = R.id.accountEditId
            startToStart = R.id.accountEditId
            endToEnd = R.id.accountEditId
            topMargin = dip(16)
        }
        accountClearView = clearIcon(R.id.cleanPhoneId, R.id.accountEditId) { accountEdit.setText("") }
        passwordClearView = clearIcon(R.id.cleanPasswordId, R.id.passwordEditId) { passwordEdit.setText("") }
        errorView = textView(R.string.account_or_password_error) {
            id = R.id.tv_hint
            textSize = 12f
            textColor = 0xFFE02020.toInt()
            visible(false)
        }.lparams {
            topToBottom = R.id.passwordEditId
            startToStart = R.id.passwordEditId
        }
        loginButton = textView(R.string.login) {
            id = R.id.handleButtonId
            gravity = android.view.Gravity.CENTER
            textColorResource = android.R.color.white
            isEnabled = false
            setOnClickListener { login() }
        }.lparams(matchConstraint, dip(40)) {
            topToBottom = R.id.passwordEditId
            startToStart = R.id.accountEditId
            endToEnd = R.id.accountEditId
            topMargin = dip(40)
        }
        loginButton.background = stateListDrawable { PasswordButtonBackground(loginButton)(this) }
    }

    private fun _ConstraintLayout.clearIcon(viewId: Int, editId: Int, clear: () -> Unit) = imageView(R.drawable.ic_clean) {
        id = viewId
        padding = dip(8)
        visible(false)
        setOnClickListener { clear() }
    }.lparams {
        endToEnd = editId
        topToTop = editId
        bottomToBottom = editId
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.login)
        header.onLeftClick { finish() }
    }

    private fun login() {
        loadingDialog.show()
        LoginTaskChain(this)().call(mainDispatcher())
    }
}
