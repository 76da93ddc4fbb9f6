/*
 * Builds the view for each page of the register pager, creating it through the activity with the
 * pager's context rather than the Anko context it is given.
 */
package com.alrelix.tv.appear.activity.account

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import org.jetbrains.anko.AnkoContext

class RegisterPagerItemFactory(
        private val pager: ViewPager2,
        private val activity: RegisterActivity
) : (AnkoContext<ViewGroup>, Int) -> View {
    // Page 0 shows the code form, every other page the password form.
    override fun invoke(ankoContext: AnkoContext<ViewGroup>, position: Int): View {
        // Only position 0 takes this branch; any other index falls to the password view, including
        // negative ones.
        return if (position == 0) {
            run {
                activity.CodeView(pager.context)
            }
        } else {
            run {
                activity.PasswordView(pager.context)
            }
        }
    }
}
