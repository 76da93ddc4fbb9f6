/*
 * Builds the personal tab as one vertical column: the user line, six entries that open other
 * screens, then two horizontal lists, each with a clickable heading and an empty-text view. Five
 * of the entries go through needLogin before opening their screen, while settings opens directly.
 * Every onResume refreshes the user line and reloads both lists, so changes made on the opened
 * screens show once the tab is back in front. History comes from the server for a logged-in user
 * and from the device otherwise; the to-be-seen list is fetched only for a logged-in user.
 */
package com.alrelix.tv.appear.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.login
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.personal.FollowActivityUp
import com.alrelix.tv.appear.activity.personal.HistoryActivityUp
import com.alrelix.tv.appear.activity.personal.InfoActivity
import com.alrelix.tv.appear.activity.personal.IntegralActivity
import com.alrelix.tv.appear.activity.personal.notification.NotificationActivity
import com.alrelix.tv.appear.activity.setting
import com.alrelix.tv.appear.activity.tobeseen.TobeSeenActivity
import com.alrelix.tv.appear.activity.trendDetail
import com.alrelix.tv.appear.adapter.historyNormalAdapter
import com.alrelix.tv.appear.adapter.horizontalTobeSeenAdapter
import com.alrelix.tv.currentUser
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.getLocalHistories
import com.alrelix.tv.support.MtaFragment
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/** The "me" tab: the user, the user's screens, the play history and the programmes to be seen. */
class PersonalFragment : MtaFragment() {
    /**
     * These lateinit views are assigned while ui() builds the layout; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var historyHint: TextView
    lateinit var historyEmptyView: TextView
    lateinit var historyAdapter: RecyclerViewAdapter<History>
    lateinit var programHint: TextView
    lateinit var programEmptyView: TextView
    lateinit var programAdapter: RecyclerViewAdapter<Program>
    /**
     * Shows the nickname or the login prompt, set on every onResume; tapping it runs showUser.
     */
    private lateinit var userView: TextView
    /**
     * PersonalProgramService is passed as the lazy initializer, so the service is made on first
     * use in onResume, not when the fragment is constructed.
     */
    private val programService by lazy(PersonalProgramService)

    override fun AnkoContext<Context>.ui(): View = verticalLayout {
        userView = textView {
            textSize = 16f
            padding = dip(8)
            textColorResource = R.color.tripleText
            background = GradientDrawable().also(PersonalTextBackground(this))
            setOnClickListener { showUser() }
        }.lparams(wrapContent, wrapContent) { setMargins(dip(17), dip(17), dip(17), dip(17)) }
        // Every entry's action runs with the hosting activity as receiver (see entry), so
        // needLogin and startActivity are called on an activity context.
        entry(R.string.my_follow) { needLogin { startActivity<FollowActivityUp>() } }
        entry(R.string.my_notification) { needLogin { startActivity<NotificationActivity>() } }
        entry(R.string.my_dynamic) { needLogin { trendDetail() } }
        entry(R.string.edit_info) { needLogin { startActivity<InfoActivity>() } }
        entry(R.string.my_integral) { needLogin { startActivity<IntegralActivity>() } }
        entry(R.string.setting) { setting() }
        // hint returns the TextView itself, because Anko's lparams hands back the view it was
        // applied to.
        historyHint = hint(R.string.play_history) { startActivity<HistoryActivityUp>() }
        historyEmptyView = empty()
        recyclerView {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            historyAdapter = historyNormalAdapter
        }.lparams(matchParent, wrapContent)
        programHint = hint(R.string.tobe_seen) { startActivity<TobeSeenActivity>() }
        programEmptyView = empty()
        recyclerView {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            programAdapter = horizontalTobeSeenAdapter
        }.lparams(matchParent, wrapContent)
    }

    /**
     * Headings and entries differ only in look: headings are 15sp with 13dp margins on top and
     * sides and none below, while entries are 14sp with 8dp padding and 9dp side margins.
     */
    private fun org.jetbrains.anko._LinearLayout.hint(res: Int, open: Context.() -> Unit) = textView {
        setText(res)
        textSize = 15f
        textColorResource = R.color.bassText
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        setOnClickListener { requireActivity().open() }
    }.lparams(wrapContent, wrapContent) { setMargins(dip(13), dip(13), dip(13), 0) }

    private fun org.jetbrains.anko._LinearLayout.entry(res: Int, open: Context.() -> Unit) = textView {
        setText(res)
        textSize = 14f
        padding = dip(8)
        textColorResource = R.color.bassText
        setOnClickListener { requireActivity().open() }
    }.lparams(wrapContent, wrapContent) { setMargins(dip(9), 0, dip(9), 0) }

    /**
     * Uses the same margins as a heading, so the text lines up under it on a rounded background.
     */
    private fun org.jetbrains.anko._LinearLayout.empty() = textView {
        setText(R.string.such_page_empty)
        textSize = 13f
        padding = dip(8)
        textColorResource = R.color.blackSubtitle
        background = GradientDrawable().also(RoundedBackgroundSetup(this))
    }.lparams(wrapContent, wrapContent) { setMargins(dip(13), dip(13), dip(13), 0) }

    override fun onResume() {
        super.onResume()
        // A null user, meaning nobody is logged in, shows the login prompt in place of a nickname.
        userView.text = currentUser()?.nickname ?: getString(R.string.plz_login)
        chain {
            // For a logged-in user this reads the server history, and a null data value becomes an
            // empty list; otherwise it uses the histories stored on the device. Either list goes
            // to PersonalHistoryUpdate.
            if (isLoggedIn()) programService.getHistories(0, 0, 10).data.value.orEmpty() else getLocalHistories().toList()
        }.end(PersonalHistoryUpdate(this)).call()
        chain {
            // A logged-out user gets an empty list with no request made, so the to-be-seen row is
            // never filled from the server without a login.
            if (isLoggedIn()) programService.getWaitToPlay(0, 10).data.value.orEmpty() else listOf()
        }.end(PersonalProgramUpdate(this)).call()
    }

    private fun showUser() {
        // With no user the login screen opens and the method returns, because the elvis returns
        // the result of login().
        val user = currentUser() ?: return requireActivity().login()
        // The chain only carries the already known user through to PersonalUserDetailShower, so no
        // new lookup is made.
        chain { user }.end { PersonalUserDetailShower(this@PersonalFragment)(it) }.call()
    }
}
