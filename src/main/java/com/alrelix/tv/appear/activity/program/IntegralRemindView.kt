package com.alrelix.tv.appear.activity.program

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.player.weight.PlayerRemindView

/** The prompt over the player when a paid episode can't be played (too few points, an unstable network): a message and one button. */
class IntegralRemindView(private val activity: Activity) {
    private var view: PlayerRemindView? = null

    fun show(player: ViewGroup, message: String, confirmMessage: String, onClick: () -> Unit) {
        hide()
        view = PlayerRemindView(activity, R.id.cancelId, R.id.okId).apply {
            getContent()?.text = message
            getCancel()?.visibility = View.GONE
            getOk()?.text = confirmMessage
            clickListener(View.OnClickListener { if (it.id == R.id.okId) onClick() else activity.onBackPressed() })
        }
        player.addView(view)
    }

    fun hide() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }
}
