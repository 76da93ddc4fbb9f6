/*
 * Builds the two pager pages of the forgotten-password flow and stores each on the activity, where
 * other code reads them.
 */
package com.alrelix.tv.appear.activity.account

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import org.jetbrains.anko.AnkoContext

internal class PagerViewFactory(private val pager: ViewPager2, private val activity: ForgetPasswordActivity) : (AnkoContext<ViewGroup>, Int) -> View {

    /**
     * Position 0 yields the phone page and any other position the password page, both built with
     * the pager's context.
     */
    override fun invoke(receiver: AnkoContext<ViewGroup>, i: Int): View = if (i == 0) {
        activity.PhoneView(pager.context).apply {
            activity.phoneView = this
        }
    } else {
        activity.PasswordView(pager.context).apply {
            activity.passwordView = this
        }
    }
}
