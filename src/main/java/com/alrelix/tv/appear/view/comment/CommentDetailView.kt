package com.alrelix.tv.appear.view.comment

import android.view.View

class CommentDetailView {
    /**
     * No-op listener: clicks are accepted and ignored.
     */
    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
