/*
 * Fetches a share message for a target from the server and, only when that succeeds, shows a
 * full-width sheet of share rows. share() stores the gravity, runs the request in a main-thread
 * coroutine, keeps the result in message and then calls show(). createView builds rows whose
 * clicks dismiss the dialog and pass the stored message to the chosen action. A failed or empty
 * reply never shows the sheet and only toasts the server's text or get_failed.
 */
package com.alrelix.tv.appear.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import org.jetbrains.anko._LinearLayout
import api.ServiceApi
import com.alrelix.http.createService
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.ShareMessage
import com.alrelix.tv.support.copy
import com.alrelix.tv.support.shareWebToQQ
import com.alrelix.tv.support.shareWebToWeChat
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Share sheet: [share] loads the share message of a target (type 0 programme, 1 short video) and
 * offers WeChat, Moments, QQ and copying the link.
 */
class ShareDialog(private val activity: Activity) : AnkoDialog(activity) {
    private val service by lazy { createService(ServiceApi::class) }
    /**
     * Null until a successful load; rows clicked while it is null only dismiss.
     */
    private var message: ShareMessage? = null
    /**
     * Kept so createView can apply the gravity of the latest share() call when the view is built.
     */
    private var gravity = Gravity.BOTTOM

    fun shareVideo(type: Int, id: String, gravity: Int) = share(type, id, gravity)

    fun share(type: Int, id: String, gravity: Int = Gravity.BOTTOM) {
        this.gravity = gravity
        MainScope().launch {
            // runCatching turns any thrown request error into null, so a network failure takes the
            // else branch and toasts the generic get_failed text.
            val result = runCatching { service.getShareMessage(type, id) }.getOrNull()
            // The activity may have finished while the request ran; the reply is then dropped with
            // no dialog and no toast.
            if (activity.isFinishing || activity.isDestroyed) return@launch
            if (result?.success == true) {
                message = result.data
                show()
                // Applied again after show() so this call's gravity takes effect even when the
                // view was built by an earlier call.
                window?.setGravity(gravity)
            } else {
                activity.shortToastText(result?.message ?: activity.getString(R.string.get_failed))
            }
        }
    }

    override fun AnkoContext<Context>.createView() {
        verticalLayout {
            backgroundColor = Color.WHITE
            item(R.string.wechat) { m -> activity.shareWebToWeChat(m, SendMessageToWX.Req.WXSceneSession) }
            item(R.string.wechat_moments) { m -> activity.shareWebToWeChat(m, SendMessageToWX.Req.WXSceneTimeline) }
            item(R.string.qq) { m -> activity.shareWebToQQ(m) }
            item(R.string.copy) { m -> activity.copy(m.shareUrl.orEmpty()) }
            item(R.string.cancel) { }
        }.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        window?.apply {
            setGravity(gravity)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Each row is 50dp high and full width, and the dialog is dismissed before the action runs, so
     * the action works on the activity and not on the sheet.
     */
    private fun _LinearLayout.item(text: Int, block: (ShareMessage) -> Unit) {
        textView(text) {
            gravity = Gravity.CENTER
            textSize = 15f
            textColorResource = R.color.bassText
            setOnClickListener {
                dismiss()
                message?.let(block)
            }
        }.lparams(matchParent, dip(50))
    }
}
