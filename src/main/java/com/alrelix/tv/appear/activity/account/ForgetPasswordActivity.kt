/*
 * Lets a user reset a forgotten password over two pages held in a ViewPager2 with swiping turned
 * off, so the page changes only through setCurrentItem and the back key returns from the second
 * page to the first. The phone page stores the number in phone and calls getCode, which blocks
 * repeats through counting, starts the resend timer and runs a request chain on the main
 * dispatcher. The password page sends that stored number, the entered code and the new password
 * through resetPassword, which keeps the loading dialog up for the call and finishes the activity
 * on success. The public accessors return the private api, pager and timer to code outside the
 * class.
 */
package com.alrelix.tv.appear.activity.account

import android.content.Context
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.viewpager2.widget.ViewPager2
import api.ApiService
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.view.IdView
import com.alrelix.view.anko.createAdapter
import com.alrelix.view.anko.viewPager2
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import org.jetbrains.anko.textView

class ForgetPasswordActivity : CommonActivity() {
    override val pageName = "forgetPassword"

    var phoneView: PhoneView? = null
    var passwordView: PasswordView? = null
    /**
     * Guard for getCode: while true a second request is ignored; this class only ever sets it to
     * true, and PasswordView reads it once to decide whether its resend link starts enabled.
     */
    var counting = false
    private val api by lazy { createService(ApiService::class) }
    /**
     * Built on first use by invoking the factory with this activity; the cancel in onDestroy also
     * builds it if it was never used before.
     */
    private val timer by lazy { ResendTimerFactory(this)() }
    private val pager by IdView<ViewPager2>(R.id.viewPagerId, this)
    /**
     * Number captured when the code was requested; the resend link and resetPassword both reuse
     * it, so later edits to the phone field do not change which number is sent.
     */
    private var phone = ""

    fun passwordViewOf() = passwordView
    fun apiOf() = api
    fun pagerOf() = pager
    /**
     * Declared as CountDownTimer, so callers see only that type whatever the factory builds.
     */
    fun timerOf(): CountDownTimer = timer

    override fun _ConstraintLayout.ui() {
        viewPager2 {
            id = R.id.viewPagerId
            isUserInputEnabled = false
            adapter = createAdapter<Int>(PagerViewFactory(this, this@ForgetPasswordActivity)).apply {
                itemType(PagePositionIdentity)
                // One item per page, 0 and 1, so the pager holds exactly two pages.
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
        header.title = getString(R.string.modify_password)
        header.onLeftClick { onBackPressed() }
    }

    override fun onBackPressed() {
        // On page 1 the back key animates to page 0 instead of closing; only from page 0 does it
        // fall through to the default handling.
        if (pager.currentItem == 1) pager.setCurrentItem(0, true) else super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancelled before super so no further tick or finish callback reaches a destroyed
        // activity.
        timer.cancel()
        super.onDestroy()
    }

    /** Asks the server to send a code to a registered number; the timer counts down the resend. */
    private fun getCode() {
        // A second tap while counting is true returns at once, so only one code request and one
        // countdown run at a time.
        if (counting) return
        counting = true
        timer.start()
        chain { with(GetCodeCheckAction(phone, this@ForgetPasswordActivity, true)) { invoke() } }
            .end { with(GetCodeResultHandler(this@ForgetPasswordActivity, true)) { handle(it) } }.also {
                it.onFailure { _, error ->
                    timer.cancel()
                    // cancel() does not call onFinish on a CountDownTimer, so it is called by hand
                    // to run the timer's finish handling straight away after a failed request.
                    timer.onFinish()
                    shortToastText(error.message)
                }
                // All handlers are attached before the chain is started here on the main
                // dispatcher.
                it.call(mainDispatcher())
            }
    }

    private fun resetPassword(view: PasswordView) {
        loading.show()
        // accountEdit() on PasswordView returns the code field, so the action receives the
        // activity, the stored phone, the new password and the entered code, in that order.
        chain { with(ChangePasswordAction(this@ForgetPasswordActivity, phone, view.passwordEdit().text.toString(), view.accountEdit().text.toString())) { invoke() } }
            .end {
                // On success the page toasts and closes the activity; otherwise the server's
                // message is toasted and the page stays open for another try.
                if (it.success) {
                    shortToastRes(R.string.modify_success)
                    finish()
                } else {
                    shortToastText(it.message)
                }
            }.also {
                it.onFailure { _, error -> shortToastText(error.message) }
                // The loading dialog shown at the top is closed in the finally handler, so both
                // the result path and the failure path close it.
                it.onFinally { loading.dismiss() }
                it.call(mainDispatcher())
            }
    }

    inner class PhoneView(context: Context) : _ConstraintLayout(context) {
        lateinit var cleanPhone: View
        private lateinit var edit: EditText

        fun accountEdit() = edit

        init {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            edit = input(R.id.accountEditId, R.string.input_phone_hint, PARENT_ID) {
                inputType = InputType.TYPE_CLASS_PHONE
                filters = arrayOf(InputFilter.LengthFilter(11))
                onFocusChangeListener = PhoneFocusListenerFactory(this@PhoneView)()
            }
            // The clear view is placed against accountEditId and reaches the field through the
            // lambda.
            cleanPhone = clear(R.id.cleanPhoneId, R.id.accountEditId) { edit }
            val next = button(R.string.get_code, R.id.accountEditId, ::PhoneButtonBackground) {
                phone = edit.text.toString()
                getCode()
            }
            edit.addTextChangedListener(__TextWatcher(mainDispatcher()).apply {
                afterTextChanged {
                    PhoneEditChangeHandler(this@PhoneView)(it)
                    // Enabled only at exactly 11 characters, the LengthFilter cap: 10 digits leave
                    // it off, the 11th turns it on.
                    next.isEnabled = edit.text.length == 11
                }
            })
        }
    }

    inner class PasswordView(context: Context) : _ConstraintLayout(context) {
        lateinit var cleanPassword: View
        lateinit var passwordText: View
        lateinit var codeView: TextView
        private lateinit var code: EditText
        private lateinit var password: EditText
        private lateinit var confirm: TextView

        fun accountEdit() = code
        fun passwordEdit() = password
        fun confirmButton() = confirm

        init {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            // One watcher instance is added to both the code and password fields, so an edit in
            // either runs the same check.
            val watcher = ForgetPasswordTextWatcherFactory(this)()
            code = input(R.id.codeEditId, R.string.input_code, PARENT_ID) {
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(6))
                addTextChangedListener(watcher)
            }
            codeView = textView(R.string.get_code) {
                id = R.id.codeButtonId
                padding = dip(8)
                // Read once when the page is built: if a countdown is running then, the link
                // starts disabled; later changes to counting do not update it.
                isEnabled = !counting
                // Resends to the stored phone; getCode's counting guard ignores taps during a
                // countdown.
                setOnClickListener { getCode() }
            }.lparams {
                endToEnd = R.id.codeEditId
                topToTop = R.id.codeEditId
                bottomToBottom = R.id.codeEditId
            }
            password = input(R.id.passwordEditId, R.string.input_new_password_hint, R.id.codeEditId) {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                filters = PasswordInputFilters()
                addTextChangedListener(watcher)
            }
            passwordText = hint(R.string.password_too_short, R.id.passwordEditId)
            cleanPassword = clear(R.id.cleanPasswordId, R.id.passwordEditId) { password }
            confirm = button(R.string.modify_done, R.id.passwordEditId, ::PasswordButtonBackground) { resetPassword(this) }
        }
    }
}
