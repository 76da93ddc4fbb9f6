/*
 * Registers a new account over two pages in a ViewPager2 with swiping turned off. CodeView
 * requests a code through getCode, guarded by timerRunning and the countdown timer, and next
 * copies phone, code and invitation code into the activity before chaining the code check and the
 * invitation check, handing both the go lambda that shows page 1. PasswordView then checks that
 * the two passwords match and sends the stored values through registerRequest under
 * registerDialog, and its login method runs a login chain under loadingDialog. Helpers in this
 * package receive a CodeView or PasswordView and reach the activity through its activity property,
 * as dismissCodeCheckLoading does.
 */
package com.alrelix.tv.appear.activity.account

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.viewpager2.widget.ViewPager2
import api.ApiService
import app.support.AppSettings
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Argument
import com.alrelix.view.IdView
import com.alrelix.view.anko.createAdapter
import com.alrelix.view.anko.viewPager2
import com.alrelix.view.visible
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.textView
import java.lang.ref.WeakReference

class RegisterActivity : CommonActivity() {
    override val pageName = "register"

    /**
     * Marks a failed code check: showCodeCheckError reveals the code error hint only for this
     * type.
     */
    class ErrorCodeException(message: String?) : Throwable(message)

    val apiService by lazy { createService(ApiService::class) }
    val loadingDialog get() = loading
    /**
     * A second dialog, shown and dismissed around the register call; the code check and login use
     * loadingDialog instead.
     */
    val registerDialog by lazy { LoadingDialog(this) }
    val activityRef: WeakReference<Activity>? = WeakReference(this)
    /**
     * Set when a code request starts and read by getCode to refuse repeats; nothing in this class
     * sets it back to false.
     */
    var timerRunning = false
    var integral: Int? = null
    val arouseAfterLogin by lazy { intent.getBooleanExtra("isToHome", false) }
    lateinit var invitationCodeEdit: EditText
    lateinit var passwordEdit: EditText
    lateinit var passwordAgainEdit: EditText
    lateinit var registerButton: TextView
    private val pager by IdView<ViewPager2>(R.id.viewPagerId, this)
    /**
     * Lazy, so the cancel in onDestroy builds it if it was never started.
     */
    private val timer by lazy { RegisterCodeTimerFactory(this)() }
    private val remindLoginDialog by lazy { RemindLoginDialogFactory(this)() }
    /**
     * Filled by CodeView.next and read later by PasswordView.register, so the second page depends
     * on next having run first.
     */
    private var phone = ""
    private var code = ""
    private var invitationCode = ""

    override fun _ConstraintLayout.ui() {
        viewPager2 {
            id = R.id.viewPagerId
            isUserInputEnabled = false
            adapter = createAdapter<Int>(RegisterPagerItemFactory(this, this@RegisterActivity)).apply {
                itemType(RegisterPagerPositionSelector)
                // One item per page, 0 and 1, giving the pager two pages.
                setItems(mutableListOf(0, 1))
            }
        }.lparams(matchConstraint, matchConstraint) {
            topToBottom = R.id.headerId
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            bottomToBottom = PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.register)
        header.onLeftClick { onBackPressed() }
        // Only when AppSettings.isFirstRegister21 is true is an invitation code loaded in a task,
        // with the result handed to InvitationCodeSuccessHandler.
        if (AppSettings.isFirstRegister21) {
            task { AutoInvitationCodeLoader()(this@RegisterActivity) }.done(InvitationCodeSuccessHandler(this)).execute()
        }
    }

    override fun onBackPressed() {
        // On page 1 the back key returns to page 0; only from page 0 does the activity close.
        if (pager.currentItem == 1) pager.setCurrentItem(0, true) else super.onBackPressed()
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    /**
     * First page; its public fields are the views the package helpers show and hide, such as
     * codeErrorView.
     */
    inner class CodeView(context: Context) : _ConstraintLayout(context) {
        val activity get() = this@RegisterActivity
        lateinit var invitationErrorView: TextView
        lateinit var codeErrorView: TextView
        lateinit var progressView: View
        lateinit var sendCodeView: TextView
        private lateinit var phoneEdit: EditText
        private lateinit var codeEdit: EditText
        private lateinit var nextButton: TextView

        init {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            phoneEdit = input(R.id.accountEditId, R.string.input_phone_hint, PARENT_ID) {
                inputType = InputType.TYPE_CLASS_PHONE
                filters = arrayOf(InputFilter.LengthFilter(11))
            }
            codeEdit = input(R.id.codeEditId, R.string.input_code, R.id.accountEditId) {
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(6))
            }
            textView(R.string.get_code) {
                id = R.id.codeButtonId
                padding = dip(8)
                setOnClickListener { getCode() }
            }.lparams {
                endToEnd = R.id.codeEditId
                topToTop = R.id.codeEditId
                bottomToBottom = R.id.codeEditId
            }
            codeErrorView = hint(R.string.check_code_error, R.id.codeEditId)
            invitationCodeEdit = input(R.id.view1Id, R.string.input_invitation_code_hint, R.id.codeEditId)
            invitationErrorView = hint(R.string.invitation_code_error, R.id.view1Id)
            // The spinner and the sent-to label start hidden and are shown only by getCode.
            progressView = ankoView({ ProgressBar(it) }, 0) { visible(false) }.lparams(dip(24), dip(24)) {
                topToBottom = R.id.view1Id
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
            }
            sendCodeView = textView { visible(false) }.lparams {
                topToBottom = R.id.view1Id
                startToStart = R.id.view1Id
            }
            nextButton = button(R.string.next, R.id.view1Id) { next() }
            val watcher = org.jetbrains.anko.sdk28.coroutines.__TextWatcher(mainDispatcher()).apply {
                afterTextChanged {
                    CodeViewEditableAction(this@CodeView).invoke(it)
                    // Any edit hides a stale code error before the button state is worked out.
                    codeErrorView.visible(false)
                    // Enabled only with exactly 11 phone characters and 6 code characters, both
                    // filter caps; 11 and 5 leaves it off.
                    nextButton.isEnabled = phoneEdit.text.length == 11 && codeEdit.text.length == 6
                }
            }
            // One watcher on both fields, so the rule above is rechecked after either changes.
            phoneEdit.addTextChangedListener(watcher)
            codeEdit.addTextChangedListener(watcher)
        }

        private fun getCode() {
            val phone = phoneEdit.text.toString()
            // The get-code link is never disabled, so this guard is what stops repeats; a
            // 10-character phone also returns without starting the timer.
            if (timerRunning || phone.length < 11) return
            timerRunning = true
            timer.start()
            progressView.visible(true)
            chain { checkUserForCode(phone, this@CodeView, false) }.end {
                progressView.visible(false)
                // A successful result shows the number with a +86 prefix; otherwise the countdown
                // is reset at once and remindLoginDialog is shown.
                if (it.success) {
                    sendCodeView.text = "+86 $phone"
                    sendCodeView.visible(true)
                } else {
                    timer.cancel()
                    // cancel() does not call onFinish, so it is called directly to end the
                    // countdown state.
                    timer.onFinish()
                    remindLoginDialog.show()
                }
            }.also {
                // A thrown error takes the same reset path as an unsuccessful result, but toasts
                // the message instead of showing the dialog.
                it.onFailure { _, error ->
                    progressView.visible(false)
                    timer.cancel()
                    timer.onFinish()
                    shortToastText(error.message)
                }
                it.call(mainDispatcher())
            }
        }

        private fun next() {
            // The values are copied into the activity before the chain starts, so
            // PasswordView.register later sends exactly the ones checked here.
            phone = phoneEdit.text.toString()
            code = codeEdit.text.toString()
            invitationCode = invitationCodeEdit.text.toString()
            // go moves to page 1 and is handed to both the invitation check and the end handler
            // rather than called here.
            val go = { pager.setCurrentItem(1, true) }
            loadingDialog.show()
            // The first step checks phone and code; its result is cast to Argument for the
            // invitation check, so it must be that type.
            chain { CodeViewVerifyPhoneCode(this@CodeView, phone, code).invoke(this) }
                .then { CodeViewCheckInvitation(this@CodeView, invitationCode, go).invoke(this, it as Argument) }
                .end { applyInvitationCheckResult(it, this@CodeView, go) }.also {
                    // The finally handler runs dismissCodeCheckLoading, which closes loadingDialog
                    // on the main thread and calls destory on the chain.
                    it.onFinally { chain -> dismissCodeCheckLoading(this@CodeView, chain) }
                    // Failures go to showCodeCheckError, which reveals codeErrorView for
                    // ErrorCodeException and changes no view for any other error.
                    it.onFailure { chain, error -> showCodeCheckError(chain, error, this@CodeView) }
                    it.call(mainDispatcher())
                }
        }
    }

    inner class PasswordView(context: Context) : _ConstraintLayout(context) {
        val activity get() = this@RegisterActivity
        lateinit var passwordClear: View
        lateinit var passwordHint: View
        lateinit var passwordAgainHint: View
        lateinit var passwordAgainClear: View

        init {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            // One watcher from PasswordTextWatcherFactory is shared by both password fields.
            val watcher = PasswordTextWatcherFactory(this, activity)()
            // Input-type flags shared by both fields: a text field whose characters are hidden.
            val password = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            passwordEdit = input(R.id.passwordEditId, R.string.input_new_password_hint, PARENT_ID) {
                inputType = password
                filters = PasswordInputFilters()
                addTextChangedListener(watcher)
            }
            passwordHint = hint(R.string.password_too_short, R.id.passwordEditId)
            passwordAgainEdit = input(R.id.passwordAgainEditId, R.string.input_new_password_again_hint, R.id.passwordEditId) {
                inputType = password
                filters = PasswordInputFilters()
                addTextChangedListener(watcher)
            }
            passwordAgainHint = hint(R.string.new_password_is_different, R.id.passwordAgainEditId)
            passwordClear = clear(R.id.cleanPasswordId, R.id.passwordEditId) { passwordEdit }
            passwordAgainClear = clear(R.id.cleanPasswordAgainId, R.id.passwordAgainEditId) { passwordAgainEdit }
            // The button is stored in the activity's registerButton field rather than in this
            // view.
            registerButton = button(R.string.register, R.id.passwordAgainEditId) { register() }
        }

        private fun register() {
            val password = passwordEdit.text.toString()
            // A mismatch shows passwordAgainHint and returns before any dialog or request;
            // "abc123" against "abc124" stops here.
            if (password != passwordAgainEdit.text.toString()) {
                passwordAgainHint.visible(true)
                return
            }
            registerDialog.show()
            // phone, code and invitationCode come from the activity fields set by CodeView.next;
            // password is the value just compared.
            chain { registerRequest(this@PasswordView, phone, password, code, invitationCode) }
                .end { registerResult(this@PasswordView, phone, password, it) }.also {
                    // Failures go to RegisterFailureLogger; the finally handler still dismisses
                    // registerDialog on every outcome.
                    it.onFailure(RegisterFailureLogger)
                    it.onFinally { registerDialog.dismiss() }
                    it.call(mainDispatcher())
                }
        }

        /**
         * Callable from outside this view; isRegister is passed on to loginResult, no failure
         * handler is attached, and loginDismiss runs in the finally handler.
         */
        fun login(phone: String, password: String, isRegister: Boolean) {
            loadingDialog.show()
            chain { loginRequest(this@PasswordView, phone, password, Unit) }
                .end { loginResult(this@PasswordView, isRegister, it) }.also {
                    it.onFinally { chain -> loginDismiss(this@PasswordView, chain) }
                    it.call(mainDispatcher())
                }
        }
    }
}
