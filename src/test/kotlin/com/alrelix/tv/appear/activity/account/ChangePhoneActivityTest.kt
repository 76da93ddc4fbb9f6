/*
 * Walks the phone change flow. It logs in, then opens ChangePhoneActivity from the account
 * screen's button. A wrong code is tried on the first pager page, then the right one, then a new
 * number on the second page. Finally it logs in with the new number and checks that it belongs to
 * the same user. Each page step lays the window out by hand so the pager has view holders to fill.
 */
package com.alrelix.tv.appear.activity.account

import org.junit.ClassRule
import com.alrelix.tv.StandInServerRule
import com.alrelix.tv.waitFor
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import api.ApiService
import app.cage.initPaperCage
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.TextLoadingDialog
import com.alrelix.tv.saveUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePhoneActivityTest {
    companion object {
        @ClassRule @JvmField val standIn = StandInServerRule()
    }

    @Test
    fun aWrongCodeShowsItsMessageAndTheRightOnesChangeTheNumber() {
        val app = RuntimeEnvironment.getApplication()
        app.initPaperCage()
        val service = createService(ApiService::class)
        // The user is saved in the app, as the account screens expect a logged-in user.
        runBlocking { service.login("13800000001", "123456") }.value!!.saveUser(app)
        val account = Robolectric.buildActivity(AccountSetActivity::class.java).setup().get()
        account.findViewById<View>(R.id.changePhoneId).performClick()
        // Robolectric records the start but does not launch it, so the account screen's queued
        // intent is used to build the activity.
        val activity = Robolectric.buildActivity(ChangePhoneActivity::class.java, shadowOf(account).nextStartedActivity).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPagerId)
        // Fills the phone and code fields of the pager page at position, then taps its button.
        fun page(position: Int, phone: String, code: String) {
            activity.window.decorView.run {
                // Measuring and laying out at 1080×1920 makes the pager's RecyclerView bind the
                // page; otherwise findViewHolderForAdapterPosition returns null.
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            // ViewPager2's first child is its internal RecyclerView.
            val view = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
            view.findViewById<EditText>(R.id.accountEditId).setText(phone)
            view.findViewById<EditText>(R.id.codeEditId).setText(code)
            view.findViewById<View>(R.id.handleButtonId).performClick()
        }

        page(0, "13800000001", "000000")
        // The toast's text is read from its view, which is expected to be a TextView.
        fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
        waitFor { toast() == "wrong code" }
        assertEquals("wrong code", toast())
        // A wrong code keeps the pager on the first page.
        assertEquals(0, pager.currentItem)

        page(0, "13800000001", "123456")
        // The right code moves the pager to the second page.
        waitFor { pager.currentItem == 1 }
        page(1, "13900000009", "123456")
        // The loading dialog shows once the new number is submitted.
        waitFor { (ShadowDialog.getLatestDialog() as? TextLoadingDialog)?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog() is TextLoadingDialog)
        // Logging in with the new number must return the same user id, u1.
        assertEquals("u1", runBlocking { service.login("13900000009", "123456") }.value?.id)
    }
}
