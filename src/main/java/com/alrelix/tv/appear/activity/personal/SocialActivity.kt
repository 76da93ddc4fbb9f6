/*
 * Shows one list of users below the shared header. The intent's boolean "isFans" picks a
 * FansFragment, or a FollowUserFragment when it is false or missing. The fragment gets the
 * intent's "user" string as its own "user" argument. ui() gives the frame under the header its id,
 * and uiCreated then swaps the fragment into it, so the layout must exist before that transaction.
 */
package com.alrelix.tv.appear.activity.personal

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.fragment.FansFragment
import com.alrelix.tv.appear.fragment.FollowUserFragment
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.frameLayout

/** A user's fans ("isFans") or follows (extras "user" id, "title"), opened by socialActivity(). */
class SocialActivity : CommonActivity() {
    override val pageName = "social"

    override fun _ConstraintLayout.ui() {
        // The frame is stretched between the header's bottom and the parent's edges, so the list
        // fills the rest of the screen.
        frameLayout { id = R.id.contentId }.lparams(matchConstraint, matchConstraint) {
            topToBottom = R.id.headerId
            bottomToBottom = PARENT_ID
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.setTitle(intent.getStringExtra("title"))
        val fragment = if (intent.getBooleanExtra("isFans", false)) FansFragment() else FollowUserFragment()
        fragment.arguments = Bundle().apply { putString("user", intent.getStringExtra("user")) }
        supportFragmentManager.beginTransaction().replace(R.id.contentId, fragment).commit()
    }
}
