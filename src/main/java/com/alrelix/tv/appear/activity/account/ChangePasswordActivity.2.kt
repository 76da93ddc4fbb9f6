/*
 * Runs a two-step password change inside one ViewPager2 with swiping turned off: page 0 asks for
 * the old password, and page 1 asks for the new one twice. The old password is MD5-hex hashed and
 * sent to checkPassword on the lazily created user service. When that chained request ends, the
 * pager is moved to page 1 in code; a 15 second timeout shows an error instead. Page 1 enables its
 * button once both fields are filled and sends the hashed new password through updateProfile only
 * when the two entries match. Both requests share the activity's loading dialog, and the success
 * dialog finishes the activity when it is dismissed.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.api.updateProfile
import api.ApiService
import api.ServiceApi
import com.alrelix.http.createService
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import app.util.md5Hex
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.currentUser
import app.ui.text.medium
import com.alrelix.tv.appear.view.dialog.TextLoadingDialog
import com.alrelix.view.IdView
import com.alrelix.view.anko.createAdapter
import com.alrelix.view.anko.viewPager2
import app.res.ids.drawable.stateListDrawable
import com.alrelix.view.visible

import kotlinx.coroutines.Dispatchers

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher

class ChangePasswordActivity : CommonActivity() {
    /**
     * Resolved from the activity by id; the pager with this id is built in ui().
     */
    private val viewPager by IdView<ViewPager2>(R.id.viewPagerId, this)

    override var pageName = "changePassword"

    override fun uiCreated() {
        super.uiCreated()
        // With swiping off, page 1 is reached only by checkPassword setting currentItem, so the
        // new-password page cannot be opened without first going through the old-password request.
        viewPager.isUserInputEnabled = false
        header.onLeftClick { onBackPressed() }
    }

    /**
     * Page 1 of the pager: two new-password fields, a mismatch message, a clear icon per field and
     * the submit button, wired to changePassword through onClick.
     */
    private inner class NewPasswordView(context: Context) : _ConstraintLayout(context),
        View.OnClickListener {
        private val passwordAgainText by IdView<TextView>(R.id.passwordAgainTextId, this)
        private val passwordEdit by IdView<EditText>(R.id.passwordEditId, this)
        private val passwordAgainEdit by IdView<EditText>(R.id.passwordAgainEditId, this)
        private val cleanPassword by IdView<View>(R.id.cleanPasswordId, this)
        private val cleanPasswordAgain by IdView<View>(R.id.cleanPasswordAgainId, this)
        private val handleButton by IdView<TextView>(R.id.handleButtonId, this)
        /**
         * A single filter array shared by both fields. Returning null keeps the insertion, while
         * returning "" drops the whole inserted chunk. Typing "a" is kept, but pasting "ab-1"
         * inserts nothing because '-' fails isLetterOrDigit.
         */
        private val passwordFilter by lazy {
            arrayOf(InputFilter { source, start, end, _, _, _ ->
                if (source.subSequence(start, end).all { it.isLetterOrDigit() }) null else ""
            })
        }
        /**
         * One watcher is attached to both fields, so an edit in either field recomputes the button
         * state from both. For example, "abc" and "" leaves the button disabled.
         */
        private val textWatcher by lazy {
            __TextWatcher(Dispatchers.Main).apply {
                afterTextChanged {
                    handleButton.isEnabled = passwordEdit.text.isNotEmpty() && passwordAgainEdit.text.isNotEmpty()
                }
            }
        }
        /**
         * Shared by both fields. Gaining focus shows both clear icons if either field has text,
         * and losing focus hides both. Any focus change also hides the mismatch message left by a
         * failed changePassword.
         */
        private val focusListener by lazy {
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                hasFocus.and(passwordEdit.text.isNotEmpty().or(passwordAgainEdit.text.isNotEmpty())).let {
                    cleanPassword.visible(it)
                    cleanPasswordAgain.visible(it)
                    passwordAgainText.visible(false)
                }
            }
        }

        init {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            textView {
                id = R.id.titleId
                textSize = 28f
                textColorResource = R.color.bassText
                medium()
                setText(R.string.modify_password)
            }.lparams {
                startToStart = PARENT_ID
                topToBottom = R.id.headerId
                leftMargin = dip(36)
                topMargin = dip(24)
            }
            // The helper also draws the underline. Start and end are pinned to the parent with
            // 38dp margins, so on a 360dp wide page the field spans 38dp to 322dp.
            editText(R.id.passwordEditId, R.id.view1Id, context.getString(R.string.input_new_password_hint, *arrayOf<Any>()))
                .lparams(matchConstraint, dip(32)) {
                    topMargin = dip(20)
                    topToBottom = R.id.titleId
                    endToEnd = PARENT_ID
                    startToStart = PARENT_ID
                    horizontalMargin = dip(38)
                }.apply {
                    onFocusChangeListener = focusListener
                    addTextChangedListener(textWatcher)
                    filters = passwordFilter
                }
            editText(R.id.passwordAgainEditId, R.id.view2Id, context.getString(R.string.input_new_password_again_hint, *arrayOf<Any>()))
                .lparams(matchConstraint, dip(32)) {
                    topMargin = dip(20)
                    topToBottom = R.id.passwordEditId
                    endToEnd = PARENT_ID
                    startToStart = PARENT_ID
                    horizontalMargin = dip(38)
                }.apply {
                    onFocusChangeListener = focusListener
                    addTextChangedListener(textWatcher)
                    filters = passwordFilter
                }
            // Starts hidden and is shown only by changePassword when the two entries differ;
            // focusListener hides it again.
            textView {
                id = R.id.passwordAgainTextId
                visible(false)
                textSize = 14f
                visible(false)
                textColor = 0xFFE02020.toInt()
                setText(R.string.new_password_is_different)
            }.lparams {
                startToStart = R.id.passwordAgainEditId
                topToBottom = R.id.passwordAgainEditId
                topMargin = dip(4)
            }
            // Clear icon for the first field, hidden until focusListener shows it; clicks go to
            // onClick, which empties the field.
            imageView {
                id = R.id.cleanPasswordId
                visible(false)
                padding = dip(4)
                setImageResource(R.drawable.ic_clean)
            }.lparams {
                endToEnd = R.id.passwordEditId
                topToTop = R.id.passwordEditId
                rightMargin = dip(8)
                bottomToBottom = R.id.passwordEditId
            }.also { it.setOnClickListener(this@NewPasswordView) }
            imageView {
                id = R.id.cleanPasswordAgainId
                visible(false)
                padding = dip(8)
                setImageResource(R.drawable.ic_clean)
            }.lparams {
                endToEnd = R.id.passwordAgainEditId
                bottomToBottom = R.id.passwordAgainEditId
                topToTop = R.id.passwordAgainEditId
                rightMargin = dip(8)
            }.also { it.setOnClickListener(this@NewPasswordView) }
            textView {
                id = R.id.handleButtonId
                textColor = Color.WHITE
                textSize = 14f
                gravity = Gravity.CENTER
                stateListDrawable { PasswordButtonStyle(this@textView)(this) }.also { background = it }
                // Starts disabled; textWatcher enables it once both fields hold text.
                isEnabled = false
                setText(R.string.next)
            }.lparams(matchConstraint, dip(40)) {
                horizontalMargin = dip(36)
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
                topToBottom = R.id.passwordAgainEditId
                topMargin = dip(32)
            }.apply { setOnClickListener(this@NewPasswordView) }
        }

        /**
         * Compares the two fields with exact, case-sensitive equality. "abc123" against "abc124"
         * shows the mismatch text and returns before any loading or network call.
         */
        private fun changePassword() {
            passwordEdit.text.toString().also { password ->
                password.equals(passwordAgainEdit.text.toString()).let {
                    if (!it) {
                        passwordAgainText.visible(true)
                        return
                    }
                    loading.show()
                    // Requires a logged-in user: the !! throws if currentUser() or its id is null.
                    // The password is MD5-hex hashed like the old one in checkPassword, and the
                    // end block swaps the spinner for the success dialog.
                    val request = chain { userService.updateProfile(currentUser()?.id!!, password = password.md5Hex()) }.end {
                        loading.dismiss()
                        textLoadingDialog.show()
                    }
                    // After 15000 ms only the spinner is dismissed, and the page stays as it is
                    // with no message.
                    request.onTimeout(15000L) {
                        loading.dismiss()
                    }
                    // Both callbacks are attached before call starts the request on the main
                    // dispatcher.
                    request.call(mainDispatcher())
                }
            }
        }

        /**
         * Routes the clear icons and the submit button, all registered with this page as listener,
         * by view id.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.cleanPasswordAgainId -> passwordAgainEdit.setText("")
                R.id.cleanPasswordId -> passwordEdit.setText("")
                R.id.handleButtonId -> changePassword()
            }
        }

    }

    /**
     * Page 0 of the pager: the old-password field, its clear icon, the error text and the button
     * that runs checkPassword.
     */
    private inner class OldPassWordView(context: Context) : _ConstraintLayout(context),
        View.OnClickListener {
        private val cleanOldPsw by IdView<View>(R.id.cleanOldPswId, this)
        private val oldPasswordEdit by IdView<EditText>(R.id.oldPasswordEditId, this)
        private val oldPasswordText by IdView<TextView>(R.id.oldPasswordTextId, this)
        private val handleButton by IdView<TextView>(R.id.handleButtonId, this)
        /**
         * Enables the button while the old-password field is non-empty.
         */
        private val textWatcher by lazy {
            __TextWatcher(Dispatchers.Main).apply {
                afterTextChanged {
                    handleButton.isEnabled = oldPasswordEdit.text.isNotEmpty()
                }
            }
        }

        init {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            textView {
                id = R.id.titleId
                textSize = 28f
                textColorResource = R.color.bassText
                medium()
                setText(R.string.modify_password)
            }.lparams(wrapContent, wrapContent) {
                startToStart = PARENT_ID
                topToTop = PARENT_ID
                leftMargin = dip(36)
                topMargin = dip(24)
            }
            editText(R.id.oldPasswordEditId, R.id.viewId, context.getString(R.string.input_old_password_hint, *arrayOf<Any>()))
                .lparams(matchConstraint, dip(32)) {
                    topMargin = dip(20)
                    topToBottom = R.id.titleId
                    horizontalMargin = dip(38)
                    endToEnd = PARENT_ID
                    startToStart = PARENT_ID
                }.apply {
                    // focusListener is declared further down but is a getter with no backing
                    // field, so it is usable here. Each access builds a new listener.
                    onFocusChangeListener = focusListener
                    addTextChangedListener(textWatcher)
                }
            imageView {
                id = R.id.cleanOldPswId
                padding = dip(8)
                setImageResource(R.drawable.ic_clean)
            }.lparams(wrapContent, wrapContent) {
                topToTop = R.id.oldPasswordEditId
                bottomToBottom = R.id.oldPasswordEditId
                endToEnd = R.id.oldPasswordEditId
                rightMargin = dip(8)
            }.also { it.setOnClickListener(this@OldPassWordView) }
            textView {
                id = R.id.handleButtonId
                textColor = Color.WHITE
                textSize = 14f
                gravity = Gravity.CENTER
                stateListDrawable { PasswordButtonStyle(this@textView)(this) }.also { background = it }
                setText(R.string.next)
            }.lparams(matchConstraint, dip(40)) {
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
                horizontalMargin = dip(36)
                topToBottom = R.id.oldPasswordEditId
                topMargin = dip(32)
            }.also { it.setOnClickListener(this@OldPassWordView) }
            // Hidden at start; shown only by the timeout callback in checkPassword and hidden by
            // any focus change of the field.
            textView {
                id = R.id.oldPasswordTextId
                textSize = 12f
                visible(false)
                textColor = 0xFFE02020.toInt()
                setText(R.string.old_password_is_error)
            }.lparams(wrapContent, wrapContent) {
                startToStart = R.id.viewId
                topToBottom = R.id.viewId
                topMargin = dip(2)
            }
        }

        /**
         * Shows the clear icon only while the field is focused and non-empty, and hides any
         * earlier error text.
         */
        private val focusListener: View.OnFocusChangeListener
            get() = View.OnFocusChangeListener { _, hasFocus ->
                cleanOldPsw.visible(hasFocus && oldPasswordEdit.text.isNotEmpty())
                oldPasswordText.visible(false)
            }

        /**
         * The spinner appears before the request is built; the end block or the timeout callback
         * dismisses it.
         */
        private fun checkPassword() {
            loading.show()
            oldPasswordEdit.text.toString().md5Hex().let { password ->
                val request = chain { userService.checkPassword(currentUser()?.id!!, password) }.end {
                    loading.dismiss()
                    // Moves to NewPasswordView, which relies on the item order set up in ui().
                    viewPager.currentItem = 1
                }
                request.onTimeout(15000L) {
                    loading.dismiss()
                    // The onTimeout callback is the only path here that shows the old-password
                    // error text.
                    oldPasswordText.visible(true)
                }
                request.call(mainDispatcher())
            }
        }

        /**
         * The button and clear icon both send clicks here, matched by id.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.cleanOldPswId -> oldPasswordEdit.setText("")
                R.id.handleButtonId -> checkPassword()
            }
        }
    }

    /**
     * Built on first use, so no service is created unless a request is made.
     */
    private val userService by lazy { createService(ApiService::class) }
    /**
     * Built on first successful updateProfile with the success string. It can be cancelled, and
     * any dismissal, including cancel, finishes the activity.
     */
    private val textLoadingDialog: TextLoadingDialog by lazy {
        TextLoadingDialog(
            this,
            getString(R.string.modify_success, *arrayOf<Any>()),
            { }
        ).apply {
            setCancelable(true)
            setOnDismissListener {
                finish()
            }
        }
    }
    private val actionService by lazy { createService(ServiceApi::class) }

    // Input field with a one pixel underline; the line's end is constrained to the field
    private fun _ConstraintLayout.editText(viewId: Int, lineId: Int, hintString: String): EditText {
        // Underline for the field, 1px high, pinned to the field's bottom and end. Its start is
        // the parent plus 36dp, so it begins 2dp left of a field with a 38dp margin. On a 360dp
        // page it spans 36dp to 322dp.
        view {
            id = lineId
            backgroundColor = 0xFFD2D2D2.toInt()
        }.lparams(matchConstraint, 1) {
            startToStart = PARENT_ID
            bottomToBottom = viewId
            endToEnd = viewId
            leftMargin = dip(36)
        }
        // Single-line field without its own background, so the underline view is its only visible
        // border. The caller supplies the id, which the underline's constraints above refer to.
        return editText {
            background = null
            isCursorVisible = true
            isFocusable = true
            id = viewId
            verticalPadding = 0
            hintTextColor = 0xFFBBBBBB.toInt()
            textSize = 15f
            background = null
            hint = hintString
            gravity = Gravity.CENTER_VERTICAL
            textColorResource = R.color.bassText
            maxLines = 1
            isCursorVisible = true
        }
    }

    /**
     * The pager fills the space below the header, and the close icon sits at the header's right
     * edge.
     */
    override fun _ConstraintLayout.ui() {
        viewPager2 {
            id = R.id.viewPagerId
            // itemType { position, _ -> position } makes each item its own view type. Item 0 is OldPassWordView and
            // item 1 is NewPasswordView, so the list order must match viewPager.currentItem = 1 in
            // checkPassword.
            adapter = createAdapter<Int> { viewType ->
                if (viewType == 0) OldPassWordView(context) else NewPasswordView(context)
            }.apply {
                itemType { position, _ -> position }
                // The two integers serve only as positions; they pick the view type and are not
                // otherwise read.
                setItems(mutableListOf(0, 1))
            }
        }.lparams(matchConstraint, matchConstraint) {
            topToBottom = R.id.headerId
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            bottomToBottom = PARENT_ID
        }
        // A 24dp close icon tinted with bassText; clicking it finishes the activity from either
        // page.
        imageView {
            setColorFilter(ContextCompat.getColor(context, R.color.bassText))
            scaleType = ImageView.ScaleType.CENTER
            padding = dip(4)
            setImageResource(R.drawable.ic_icon_close)
        }.lparams(dip(24), dip(24)) {
            endToEnd = PARENT_ID
            topToTop = R.id.headerId
            bottomToBottom = R.id.headerId
            rightMargin = dip(16)
        }.apply { setOnClickListener { finish() } }
    }
}
