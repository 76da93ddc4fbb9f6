/*
 * Runs a two-step password change whose steps are pages of viewPager3. OldPassWordView takes the
 * current password, hides its button and checks it through userService3 inside doAsyncPage. On
 * success the pager moves to page 1; on failure the message is toasted and the button is shown
 * again. NewPasswordView attaches one text watcher to both new-password fields, so the next button
 * and the clear icons follow what is typed. The code moves to the second page only after a
 * successful check.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.Argument
import com.alrelix.view.visible

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn

class ChangePasswordActivity : BaseNoModelActivity() {
    private inner class OldPassWordView(
            activity: BaseActivity,
            layout: RelativeLayout
    ) : Collector<BaseActivity, RelativeLayout>(activity, layout) {
        private val oldPasswordText: TextView = contentView.findViewById(R.id.tv_auth_password)
        private val handleButton: TextView = contentView.findViewById(R.id.tv_next)

        private fun checkPassword(oldPassword: String) {
            doAsyncPage {
                runOn {
                    // Needs a current user with an id, because the id is force-unwrapped and a
                    // null throws before the request is made.
                    userService3.checkPassword(currentUser()?.id!!, oldPassword)
                }
            } bindUi { argument: Argument ->
                if (argument.success) {
                    viewPager3.setCurrentItem(1, true)
                } else {
                    this@OldPassWordView.shortToastText(argument.message)
                    handleButton.visible(true)
                }
            } always { chain: Chain<Unit> ->
                loadingDialog.dismiss()
                // The loading dialog is dismissed here for both outcome branches, and chain.next()
                // hands control back to the chain.
                chain.next()
            }
        }

        // Enabled state uses the accent colour, disabled state a grey background
        private fun applyDrawables(textView: TextView) {
            textView.background = stateListDrawable {
                addState(gradientDrawable {
                    cornerRadius = textView.context.dip(19).toFloat()
                    setColor(ContextCompat.getColor(textView.context, R.color.triple))
                }, true)
                addState(gradientDrawable {
                    cornerRadius = textView.context.dip(19).toFloat()
                    setColor(4289572269L.toInt())
                }, false)
            }
        }

        init {
            // The button starts enabled, so the first state added, with the accent colour, is the
            // one drawn at first.
            handleButton.isEnabled = true
            applyDrawables(handleButton)
            contentView.findViewById<View>(R.id.iv_clean).setOnClickListener {
                oldPasswordText.text = ""
            }
            contentView.findViewById<TextView>(R.id.tv_next).setOnClickListener {
                when {
                    // An empty field only raises a toast, so no request is sent and the button
                    // stays visible.
                    oldPasswordText.text.isEmpty() -> this.shortToastText("当前密码不可为空")
                    else -> {
                        // Hiding the button blocks repeat taps while the check runs, and only the
                        // failure branch shows it again.
                        handleButton.visible(false)
                        checkPassword(oldPasswordText.text.toString())
                    }
                }
            }
        }
    }

    private inner class NewPasswordView(
            activity: BaseActivity,
            layout: LinearLayout
    ) : Collector<BaseActivity, LinearLayout>(activity, layout) {
        private var passwordEdit: TextView = contentView.findViewById(R.id.et_auth_password)
        private val passwordAgainEdit: TextView = contentView.findViewById(R.id.et_auth_password_repeat)
        private val handleButton: TextView = contentView.findViewById(R.id.tv_next)
        private val cleanPassword: View = contentView.findViewById(R.id.iv_clean)
        private val cleanPasswordAgain: View = contentView.findViewById(R.id.iv_clean1)
        private val hintView: View = contentView.findViewById(R.id.tv_hint)

        /**
         * The same lazy watcher instance serves both fields, so whichever field has focus decides
         * which clear icon is updated.
         */
        private val textWatcher by lazy {
            __TextWatcher(mainDispatcher()).apply {
                afterTextChanged {
                    // Both fields need at least six characters, so lengths 6 and 5 keep the button
                    // disabled; the two texts are not compared for equality here.
                    handleButton.isEnabled = passwordEdit.text.length >= 6 && passwordAgainEdit.text.length >= 6
                    when {
                        passwordEdit.isFocused -> cleanPassword.visible(passwordEdit.text.isNotEmpty())
                        passwordAgainEdit.isFocused -> {
                            // Typing in the repeat field hides the hint, and nothing in this
                            // watcher shows it again.
                            hintView.visible(false)
                            cleanPasswordAgain.visible(passwordAgainEdit.text.isNotEmpty())
                        }
                    }
                }
            }
        }

        init {
            // Registering on both fields means an edit to either one recomputes the button state.
            passwordEdit.addTextChangedListener(textWatcher)
            passwordAgainEdit.addTextChangedListener(textWatcher)
        }
    }
}
