/*
 * Hosts four bottom tabs: ui builds a fragment container above a chained row of animated tab
 * views, and uiCreated wires each tab's views to open, which starts the download screen or
 * switches tabs through check. check keeps checkedId and reports each change to onChecked as an
 * uncheck of the old id and a check of the new one. selectRadio swaps the visible fragment,
 * reusing one tagged with the tab id's string. Startup also runs a storage chain and a version
 * query whose outcome goes to UiCreatedCallback.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import api.ServiceApi
import com.airbnb.lottie.LottieAnimationView
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.ipfsInit
import com.alrelix.tv.appear.activity.download.DownloadActivity
import com.alrelix.tv.appear.fragment.HomeFragment
import com.alrelix.tv.appear.fragment.PersonalFragment
import com.alrelix.tv.appear.fragment.RecycledViewPoolFactory
import com.alrelix.tv.appear.fragment.information.InformationFragment
import com.alrelix.tv.appear.view.dialog.UpdateDialog
import com.alrelix.tv.support.MtaActivity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.forEachChild
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.startActivity

class MainActivity : MtaActivity() {
    override val pageName: String = "main"

    // Shared by the lists of the tabs, so their item views are reused across them
    val viewPool: RecyclerView.RecycledViewPool by lazy { RecycledViewPoolFactory() }

    var canShowUpdateDialog = false

    val updateDialog by lazy { UpdateDialog(this) }

    /**
     * This order must match the RadioViews list in uiCreated and the chain in ui, since both are
     * matched by index.
     */
    private val tabIds = intArrayOf(R.id.homeRadioId, R.id.foundRadioId, R.id.downloadRadioId, R.id.meRadioId)

    /**
     * Zero means no tab is checked yet, so check skips unchecking an old one.
     */
    private var checkedId = 0

    private lateinit var layout: _ConstraintLayout

    private lateinit var onChecked: (Int, Boolean) -> Unit

    override fun AnkoContext<Activity>.ui(): View = constraintLayout {
        layout = this
        backgroundColor = Color.WHITE
        frameLayout { id = R.id.containerId }.lparams(matchConstraint, matchConstraint) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = R.id.homeRadioId
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        tabIds.forEachIndexed { i, tabId ->
            ankoView({ LottieAnimationView(it) }, 0) {
                id = tabId
                padding = dip(6)
            }.lparams(matchConstraint, dip(50)) {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // Each tab starts at the previous one's end and ends at the next one's start, so
                // the four share the full width equally.
                if (i == 0) startToStart = ConstraintLayout.LayoutParams.PARENT_ID else startToEnd = tabIds[i - 1]
                if (i == tabIds.size - 1) endToEnd = ConstraintLayout.LayoutParams.PARENT_ID else endToStart = tabIds[i + 1]
            }
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        onChecked = RadioCheckedListener(layout, this)
        // The i-th views object's clicks open tabIds[i].
        listOf(RadioViewsHome(layout, this), RadioViewsFound(layout, this), RadioViewsDownload(layout, this), RadioViewsMe(layout, this))
                .forEachIndexed { i, views -> views(layout).forEach { it.setOnClickListener { open(tabIds[i]) } } }
        // All tabs are first drawn unchecked, then home is checked, which goes through the
        // checkedId == 0 path.
        tabIds.forEach { onChecked(it, false) }
        check(R.id.homeRadioId)
        StorageSpaceChain(this)().call()
        app.ipfsInit(this)
        val callback = UiCreatedCallback(this)
        chain { createService(ServiceApi::class).version() }.end { tribute ->
            val version = tribute.data.value
            callback(tribute.success && isNewer(version?.version), version)
        }.call()
        canShowUpdateDialog = true
    }

    private fun isNewer(version: String?): Boolean {
        val current = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        // Non-numeric parts count as 0, and a null remote version means not newer.
        val a = version?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return false
        val b = current.split('.').map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0 and the first differing part decides: remote 1.10 against
        // installed 1.9 gives diffs 0, 1, so true; 1.2 against 1.2.0 gives all zeros, so false.
        return (0 until maxOf(a.size, b.size)).map { (a.getOrNull(it) ?: 0) - (b.getOrNull(it) ?: 0) }.firstOrNull { it != 0 } ?: 0 > 0
    }

    // The download tab opens the download manager: its pages (DownloadFragment) get their lists from DownloadActivity.
    private fun open(id: Int) = if (id == R.id.downloadRadioId) startActivity<DownloadActivity>() else check(id)

    private fun check(id: Int) {
        if (id == checkedId) return
        val old = checkedId
        checkedId = id
        if (old != 0) onChecked(old, false)
        onChecked(id, true)
    }

    /**
     * Hides every fragment, then shows the one tagged with the id's string or adds a new one; an
     * id with no fragment, such as the download tab, leaves the container empty.
     */
    fun selectRadio(checkId: Int) {
        val tag = checkId.toString()
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(tag)
        if (shown != null) transaction.show(shown)
        else tabFragment(checkId)?.let { transaction.add(R.id.containerId, it, tag) }
        // commitAllowingStateLoss does not throw if the state is already saved.
        transaction.commitAllowingStateLoss()
    }

    private fun tabFragment(checkId: Int): Fragment? = when (checkId) {
        R.id.homeRadioId -> HomeFragment()
        R.id.foundRadioId -> InformationFragment()
        R.id.meRadioId -> PersonalFragment()
        else -> null
    }

    fun radioViews(layout: _ConstraintLayout, groupId: Int): ArrayList<View> = arrayListOf<View>().apply {
        // A child belongs to the group when its id equals groupId or its tag is that same Int.
        layout.forEachChild { if (it.id == groupId || it.tag == groupId) add(it) }
    }

    override fun onPause() {
        canShowUpdateDialog = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        canShowUpdateDialog = true
    }
}
