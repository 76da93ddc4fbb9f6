/*
 * Builds the pages of a phone-change pager: index 0 becomes the old-number check page and every
 * other index the new-number page. Each page is a CheckPhoneView bound to the activity and
 * registered back on it through a static setter. It then gets its title, hint, button text and two
 * click listeners. The listeners read the phone and code fields at click time and hand them to the
 * activity's static calls or to the view's getCode.
 */
package com.alrelix.tv.appear.activity.account

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.alrelix.tv.R
import org.jetbrains.anko.AnkoContext

class CheckPhoneViewFactory(
    private val pager: ViewPager2, val activity: ChangePhoneActivity
) : (AnkoContext<ViewGroup>, Int) -> ChangePhoneActivity.CheckPhoneView {

    override fun invoke(ankoContext: AnkoContext<ViewGroup>, index: Int): ChangePhoneActivity.CheckPhoneView {
        // The view is created as an inner class of the given activity, using the pager's context.
        return activity.CheckPhoneView(pager.context).apply {
            // With two pages, index 1 takes the else branch, and so would any index other than 0.
            if (index == 0) {
                // Registering the view lets the activity reach this page's fields later.
                ChangePhoneActivity.setOldPhoneView(activity, this)
                title.text = context.getString(R.string.check_old_phone)
                accountEdit.hint = context.getString(R.string.input_phone_hint)
                handleButton.text = context.getString(R.string.next)
                // On the old-number page the main button only checks the code.
                handleButton.setOnClickListener(CheckCodeClickListener(this, this@CheckPhoneViewFactory, index))
                codeButton.setOnClickListener(SendCodeClickListener(this))
            } else {
                title.text = context.getString(R.string.input_new_phone_hint)
                accountEdit.hint = context.getString(R.string.input_new_phone_hint)
                handleButton.text = context.getString(R.string.modify_done)
                ChangePhoneActivity.setNewPhoneView(activity, this)
                // On the new-number page the main button performs the change itself.
                handleButton.setOnClickListener(ChangePhoneClickListener(this, this@CheckPhoneViewFactory, index))
                codeButton.setOnClickListener(ResendCodeClickListener(this))
            }
        }
    }

    /**
     * Reads both edit fields on each click, so it sends whatever is typed at that moment.
     */
    class CheckCodeClickListener(
        private val phoneView: ChangePhoneActivity.CheckPhoneView,
        private val factory: CheckPhoneViewFactory,
        index: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            ChangePhoneActivity.callCheckCode(factory.activity, phoneView.accountEdit.text.toString(), phoneView.codeEdit.text.toString())
        }
    }

    class SendCodeClickListener(
        private val phoneView: ChangePhoneActivity.CheckPhoneView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The old number must already be registered, so this page passes true to getCode
            // and the new-number page false; that flag is the only difference between the two
            // send listeners.
            phoneView.getCode(phoneView.accountEdit.text.toString(), true)
        }
    }

    /**
     * Same as CheckCodeClickListener except that it routes to callChangePhone.
     */
    class ChangePhoneClickListener(
        private val phoneView: ChangePhoneActivity.CheckPhoneView,
        private val factory: CheckPhoneViewFactory,
        index: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            ChangePhoneActivity.callChangePhone(factory.activity, phoneView.accountEdit.text.toString(), phoneView.codeEdit.text.toString())
        }
    }

    /**
     * Matches SendCodeClickListener but passes false, for the new number.
     */
    class ResendCodeClickListener(
        private val phoneView: ChangePhoneActivity.CheckPhoneView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            phoneView.getCode(phoneView.accountEdit.text.toString(), false)
        }
    }

}
