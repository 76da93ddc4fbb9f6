/*
 * Screen with an empty layout that routes the PushMessage extra by its redirectType, then
 * finishes.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.alrelix.tv.model.entity.PushData
import com.alrelix.tv.support.MtaActivity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity

/** Opens the target of a push received while the app runs (pushChain), then closes. */
class PushChainActivity : MtaActivity() {
    override val pageName = "pushChain"

    override fun AnkoContext<Activity>.ui(): View = FrameLayout(ctx)

    override fun uiCreated() {
        val push = intent.getParcelableExtra<PushData>("PushMessage")
        // A missing extra makes push null, which matches neither string and opens MainActivity;
        // the detail arms therefore always see a non-null push.
        when (push?.redirectType) {
            "playList" -> playlistDetail(push.redirectId, loadding = null)
            "programme" -> programDetail(push.redirectId, loadding = null, origin = "push")
            else -> startActivity<MainActivity>()
        }
        finish()
    }
}
