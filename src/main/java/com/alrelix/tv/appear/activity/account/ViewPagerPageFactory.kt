package com.alrelix.tv.appear.activity.account

import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.alrelix.tv.appear.activity.account.ChangePasswordActivity.NewPasswordView
import com.alrelix.tv.appear.activity.account.ChangePasswordActivity.OldPassWordView

import org.jetbrains.anko.AnkoContext

/**
 * Builds the page for the given position: the old password page first, the new password page after it.
 */
class ViewPagerPageFactory(
    private val pager: ViewPager2,
    private val activity: ChangePasswordActivity
) : (AnkoContext<ViewGroup>, Int) -> View {
    /**
     * Only position 0 builds the old password page; every other position, including any beyond 1,
     * builds a new password page.
     */
    override fun invoke(ankoContext: AnkoContext<ViewGroup>, position: Int): View =
        when (position) {
            0 -> with(OldPassWordView.Companion) { activity.OldPassWordView(pager.context) }
            else -> with(NewPasswordView.Companion) { activity.NewPasswordView(pager.context) }
        }
}
