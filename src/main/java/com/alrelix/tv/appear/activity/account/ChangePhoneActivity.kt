/*
 * Runs a two-step phone-number change inside a ViewPager2 whose two pages are CheckPhoneView
 * instances built in code. Page 0 asks the server to check the SMS code for the current number
 * and, on success, moves to page 1. Page 1 checks the new number's code and then calls
 * updateProfile, showing a dialog whose dismissal finishes the activity. On each page, the buttons
 * are enabled from input lengths, and a 60-second countdown locks the code button after a code is
 * requested through checkUser. The activity keeps both pages so onDestroy can cancel their timers,
 * and back on page 1 returns to page 0.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.http.jsonBody
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.rely.mainDispatcher
import app.util.weakOf
import com.alrelix.tv.R
import api.ApiService
import com.alrelix.http.createService
import com.alrelix.tv.api.updateProfile
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.TextLoadingDialog
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.appear.view.dialog.shortToastRes
import app.ui.text.medium
import com.alrelix.tv.currentUser
import com.alrelix.view.IdView
import com.alrelix.view.anko.createAdapter
import com.alrelix.view.anko.viewPager2
import com.alrelix.view.enko.colorSelector
import app.res.ids.drawable.stateListDrawable
import com.alrelix.view.visible
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher

class ChangePhoneActivity : CommonActivity() {

    override var pageName: String = "changePhone"

    /**
     * 手机号码位数
     */
    private val phoneMaxLength = 11
    /**
     * 短信验证号码位数
     */
    private val codeMaxLength = 6
    /**
     * 修改手机成功提示窗口
     */
    private val textLoadingDialog by lazy {
        // Built once on first show; the dismiss listener finishes the activity, so closing the
        // success dialog by any route, including back since it is cancelable, ends the whole flow.
        TextLoadingDialog(this, getString(R.string.modify_success)) { }.apply {
            setCancelable(true)
            setOnDismissListener {
                finish()
            }
        }
    }
    /**
     * Resolves the pager by R.id.viewPagerId, which ui() assigns to the ViewPager2, so the two ids
     * must stay equal.
     */
    private val viewpager by IdView<ViewPager2>(R.id.viewPagerId, this)
    /**
     * 用户api
     */
    private val userService by lazy { createService(ApiService::class) }

    /**
     * Set by the adapter's item factory when ViewPager2 creates that page; it stays null until
     * then, which is why onDestroy uses safe calls.
     */
    private var oldPhoneView: CheckPhoneView? = null
    private var newPhoneView: CheckPhoneView? = null

    override fun uiCreated() {
        super.uiCreated()
        header.onLeftClick { onBackPressed() }
        // With swiping off, page 1 can only be reached through a successful checkCode and left
        // through onBackPressed.
        viewpager.isUserInputEnabled = false
        weakOf(this)
    }

    override fun _ConstraintLayout.ui() {
        viewPager2 {
            id = R.id.viewPagerId
            // itemType returns the position as the view type, so items 0 and 1 each get their own
            // type and the factory builds one page per type.
            adapter = createAdapter<Int> { position: Int ->
                CheckPhoneView(context).apply {
                    // isFirstPage is captured by both click lambdas, so the same view class sends
                    // page 0 to checkCode and page 1 to changePhone.
                    val isFirstPage = position == 0
                    if (isFirstPage) oldPhoneView = this else newPhoneView = this
                    codeButton.setOnClickListener {
                        // Passes true on the old-number page and false on the new-number page;
                        // getCode forwards it to checkUser as "isExist".
                        getCode(accountEdit.text.toString(), isFirstPage)
                    }
                    handleButton.setOnClickListener {
                        if (isFirstPage) {
                            checkCode(accountEdit.text.toString(), codeEdit.text.toString())
                        } else {
                            changePhone(accountEdit.text.toString(), codeEdit.text.toString())
                        }
                    }
                }
            }.apply {
                itemType { position, _ -> position }
                // Nothing to bind, because each page is fully wired when it is created.
                onBind { _, _, _ -> }
                // Exactly two items, and hence two pages.
                setItems(mutableListOf(0, 1))
            }
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = 0
            endToEnd = 0
            // Fills the area below the header view with id R.id.headerId.
            topToBottom = R.id.headerId
            bottomToBottom = 0
        }
    }

    /**
     * Verifies the new number's code, then updates the profile; the dialog or a toast reports the
     * final result.
     */
    private fun changePhone(phone: String, phoneCode: String) {
        chain {
            userService.verifyPhoneCode(phone, phoneCode)
        }.then { argument ->
            if (!argument.success) {
                // Throwing leaves this block before updateProfile runs, so the number is never
                // changed unless the code has verified.
                throw RegisterActivity.ErrorCodeException(argument.message)
            }
            // Runs only after a successful verification and sets the current user's phone to the
            // new number.
            userService.updateProfile(currentUser()?.id!!, phone = phone)
        }.end { tribute ->
            if (tribute.success) {
                // Showing the dialog is the success path; its dismiss listener then finishes the
                // activity.
                textLoadingDialog.show()
            } else {
                shortToastText(tribute.message)
            }
        }.also {
            // Gives up after 15000 ms and shows the timeout toast; unlike checkCode, no loading
            // indicator is involved here.
            it.onTimeout(15000L) {
                shortToastText(getString(R.string.request_timeout))
            }
            it.onFailure { _, error ->
                shortToastText(error.message)
            }
            // The timeout and failure handlers are registered before the chain is started here on
            // the main dispatcher.
            it.call(mainDispatcher())
        }
    }

    /**
     * Verifies the code sent to the current number and only advances the pager when the server
     * reports success.
     */
    private fun checkCode(phone: String, code: String) {
        // Stopped either by onFinally or by the timeout handler.
        loading.start()
        chain {
            userService.verifyPhoneCode(phone, code)
        }.end { argument ->
            if (argument.success) {
                // Animates to the new-number page; this is the only forward navigation, since user
                // swiping is disabled.
                viewpager.setCurrentItem(1, true)
            } else {
                shortToastText(argument.message)
            }
        }.also {
            // After 15000 ms the indicator is stopped without a toast, unlike changePhone.
            it.onTimeout(15000L) {
                loading.stop()
            }
            it.onFailure { _, error ->
                shortToastText(error.message)
            }
            // Stops the indicator whether the chain ended with a result or a failure.
            it.onFinally { loading.stop() }
            it.call(mainDispatcher())
        }
    }

    /**
     * 创建带下划线的文本输入框
     */
    private fun _ConstraintLayout.editText(viewId: Int, lineId: Int): EditText {
        // Draws a 1-pixel grey underline whose bottom and end are tied to the edit text through
        // viewId. The EditText does not exist yet, but constraint ids are resolved at layout time.
        view {
            id = lineId
            backgroundColor = 0xffd2d2d2.toInt()
        }.lparams(matchConstraint, 1) {
            startToStart = 0
            bottomToBottom = viewId
            endToEnd = viewId
            leftMargin = dip(38)
        }
        // The default background is removed, so the divider view above is the only visible
        // underline. The EditText is returned so the caller can set its layout params.
        return editText {
            background = null
            isCursorVisible = true
            id = viewId
            verticalPadding = 0
            hintTextColor = 0xffbbbbbb.toInt()
            textSize = 15f
            background = null
            gravity = Gravity.CENTER_VERTICAL
            textColorResource = R.color.bassText
            maxLines = 1
            isCursorVisible = true
        }
    }

    /**
     * Cancels running countdowns so onTick and onFinish do not keep updating views after the
     * activity is gone.
     */
    override fun onDestroy() {
        oldPhoneView?.cancelTimer()
        newPhoneView?.cancelTimer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // On the new-number page, back returns to the old-number page instead of closing the
        // screen.
        if (viewpager.currentItem == 1) {
            viewpager.setCurrentItem(0, true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 验证手机号码界面
     */
    private inner class CheckPhoneView(context: Context) : _ConstraintLayout(context), View.OnClickListener {
        /**
         * 验证码输入框
         */
        lateinit var codeEdit: EditText
        /**
         * 标题
         */
        lateinit var title: TextView
        /**
         * 账号输入框
         */
        lateinit var accountEdit: EditText
        /**
         * 验证码错误提示文本
         */
        lateinit var phoneCodeError: TextView
        /**
         * 验证码获取按钮
         */
        lateinit var codeButton: TextView
        /**
         * 下一步按钮
         */
        lateinit var handleButton: TextView
        /**
         * 清空手机号按钮
         */
        val cleanPhone by IdView<View>(R.id.cleanPhoneId, this)
        /**
         * 输入检查
         */
        private val textWatcher by lazy {
            // One watcher is shared by both edits of a page and recomputes both buttons on every
            // change. For example, 11 phone digits and a 6-character code enable "next". The code
            // button stays disabled while isCodeTiming is true, even with 11 digits.
            __TextWatcher(Dispatchers.Main).apply {
                afterTextChanged {
                    val phoneReady = accountEdit.text.length == phoneMaxLength
                    codeButton.isEnabled = phoneReady && !isCodeTiming
                    handleButton.isEnabled = phoneReady && codeEdit.text.length == codeMaxLength
                }
            }
        }
        /**
         * 验证码输入框的过滤器
         */
        private val codeFilter by lazy { arrayOf(InputFilter.LengthFilter(codeMaxLength)) }

        /**
         * 输入框焦点变化监听
         */
        private val focusListener: View.OnFocusChangeListener
            get() = View.OnFocusChangeListener { v, hasFocus ->
                cleanPhone.visible(v.id == R.id.accountEditId && hasFocus && accountEdit.text.isNotEmpty())
            }
        /**
         * 请求验证码计时器
         */
        private val mTimer by lazy {
            // Runs 60 seconds and ticks once a second. A tick with 59000 ms left shows 59000/1000,
            // which is "59s".
            object : CountDownTimer(60_000L, 1_000L) {
                override fun onTick(millisUntilFinished: Long) {
                    codeButton.text = "${millisUntilFinished / 1000}s"
                }

                override fun onFinish() {
                    // Clears the timing flag before recomputing, so the code button is enabled
                    // again if the phone field still holds 11 digits.
                    isCodeTiming = false
                    codeButton.setText(R.string.get_code)
                    codeButton.isEnabled = accountEdit.text.length == phoneMaxLength
                }
            }
        }
        /**
         * 是否正在验证码计时
         */
        private var isCodeTiming = false

        /**
         * 请求验证码
         */
        fun getCode(phone: String, isExit: Boolean) {
            // The account field is capped at phoneMaxLength (11) by its filter, so only a full
            // 11-character number gets past this check.
            if (phone.length < 11) {
                shortToastRes(R.string.phone_format_error)
            } else {
                // The lock and countdown start before the request, so repeat taps are blocked at
                // once; both failure paths below undo them.
                isCodeTiming = true
                codeButton.isEnabled = false
                mTimer.start()
                chain {
                    // The page flag is sent as "isExist" together with the phone number.
                    userService.checkUser(jsonBody("phone" to phone, "isExist" to isExit))
                }.end { result ->
                    if (!result.success) {
                        shortToastText(getString(R.string.request_field))
                        // A rejected request stops the countdown early and restores the button to
                        // match the current input.
                        mTimer.cancel()
                        isCodeTiming = false
                        codeButton.isEnabled = accountEdit.text.length == phoneMaxLength
                    }
                }.also { codeChain ->
                    codeChain.onFailure { _, error ->
                        mTimer.cancel()
                        isCodeTiming = false
                        // Same reset as for an unsuccessful result, then the error message is
                        // shown.
                        codeButton.isEnabled = accountEdit.text.length == phoneMaxLength
                        shortToastText(error.message)
                    }
                    codeChain.single(mainDispatcher())
                }
            }
        }

        /**
         * Views are added in order because later constraints refer to the ids of earlier views,
         * such as titleId, areaCodeId and accountEditId. The lateinit fields are assigned inside
         * these blocks.
         */
        init {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            textView {
                title = this
                id = R.id.titleId
                textSize = 28f
                textColorResource = R.color.bassText
                medium()
                setText(R.string.check_phone)
            }.lparams {
                startToStart = 0
                topToTop = 0
                leftMargin = dip(36)
                topMargin = dip(24)
            }
            textView {
                id = R.id.areaCodeId
                textColor = 0xff7f7f7f.toInt()
                textSize = 15f
                text = "+86"
            }.lparams {
                startToStart = 0
                topToBottom = R.id.titleId
                leftMargin = dip(38)
                topMargin = dip(28)
            }
            view {
                id = R.id.view1Id
                backgroundColor = 0xffd2d2d2.toInt()
            }.lparams(1, dip(23)) {
                startToEnd = R.id.areaCodeId
                topToTop = R.id.areaCodeId
                bottomToBottom = R.id.areaCodeId
                leftMargin = dip(10)
            }
            // The number keyboard and an 11-character filter hold the phone field to at most
            // phoneMaxLength digits.
            accountEdit = editText(R.id.accountEditId, R.id.view2Id).also {
                it.lparams(matchConstraint, dip(30)) {
                    topToTop = R.id.areaCodeId
                    bottomToBottom = R.id.areaCodeId
                    startToEnd = R.id.areaCodeId
                    leftMargin = dip(21)
                    endToEnd = 0
                    rightMargin = dip(38)
                }
                it.hint = getString(R.string.input_phone)
                it.inputType = InputType.TYPE_CLASS_NUMBER
                it.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(phoneMaxLength))
                it.onFocusChangeListener = focusListener
                it.addTextChangedListener(textWatcher)
            }
            // The code field is limited to codeMaxLength characters but keeps the default input
            // type.
            codeEdit = editText(R.id.codeEditId, R.id.view3Id).also {
                it.lparams(matchConstraint, dip(30)) {
                    topMargin = dip(20)
                    topToBottom = R.id.accountEditId
                    endToEnd = 0
                    startToStart = 0
                    horizontalMargin = dip(38)
                }
                it.hint = getString(R.string.input_code)
                it.filters = codeFilter
                it.addTextChangedListener(textWatcher)
                // The shared focus listener only shows the clear button when the account field
                // gains focus while it is non-empty.
                it.onFocusChangeListener = focusListener
            }
            imageView {
                id = R.id.cleanPhoneId
                padding = dip(8)
                setImageResource(R.drawable.ic_clean)
            }.lparams {
                endToEnd = R.id.accountEditId
                topToTop = R.id.accountEditId
                bottomToBottom = R.id.accountEditId
                rightMargin = dip(8)
            }.setOnClickListener(this@CheckPhoneView)
            phoneCodeError = textView {
                textSize = 12f
                textColor = 0xffe02020.toInt()
                visible(false)
                setText(R.string.check_code_error)
            }.lparams {
                startToStart = R.id.codeEditId
                topToBottom = R.id.view3Id
                topMargin = dip(2)
            }
            val getCodeText = context.getString(R.string.get_code)
            textView {
                codeButton = this
                id = R.id.codeButtonId
                textColor = Color.WHITE
                textSize = 12f
                maxLines = 1
                gravity = Gravity.CENTER
                isEnabled = false
                verticalPadding = dip(4)
                horizontalPadding = dip(8)
                // Caps the button's text at 5 characters; countdown labels such as "59s" fit.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
                // Grey text while disabled and white while enabled, matching the enabled flag set
                // by the watcher and the timer.
                setTextColor(colorSelector{
                    state(intArrayOf(-android.R.attr.state_enabled), 0xffbbbbbb.toInt())
                    state(intArrayOf(android.R.attr.state_enabled), Color.WHITE)
                })
                text = getCodeText
            }.lparams {
                endToEnd = R.id.codeEditId
                topToTop = R.id.codeEditId
                bottomToBottom = R.id.codeEditId
            }.setOnClickListener(this@CheckPhoneView)
            textView {
                handleButton = this
                id = R.id.handleButtonId
                textColor = Color.WHITE
                textSize = 14f
                isEnabled = false
                gravity = Gravity.CENTER
                background = stateListDrawable {
                    // Half-transparent blue while disabled and opaque blue once both inputs have
                    // their full length.
                    addState(intArrayOf(-android.R.attr.state_enabled), ColorDrawable(0x802196f3.toInt()))
                    addState(intArrayOf(android.R.attr.state_enabled), ColorDrawable(0xff2196f3.toInt()))
                }
                setText(R.string.next)
            }.lparams(matchConstraint, dip(40)) {
                horizontalMargin = dip(36)
                startToStart = 0
                endToEnd = 0
                topToBottom = R.id.codeEditId
                topMargin = dip(32)
            }
        }

        /**
         * Called from onDestroy; it only cancels when a countdown is active, and it resets the
         * flag.
         */
        fun cancelTimer() {
            if (isCodeTiming) {
                mTimer.cancel()
                isCodeTiming = false
            }
        }

        override fun onClick(v: View) {
            // Only the clear button is handled here; emptying the field also makes the watcher
            // disable both buttons.
            if (v.id == R.id.cleanPhoneId) {
                accountEdit.setText("")
            }
        }

    }
}
