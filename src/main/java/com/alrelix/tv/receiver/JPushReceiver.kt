/*
 * Handles JPush broadcasts: each broadcast's extras are first written to the log through
 * printBundle, and then the work is chosen by intent action. Only the notification-opened action
 * does more than log: it parses the EXTRA JSON into PushData and hands it to openJPush, or falls
 * back to launching MainActivity. Any Exception thrown in onReceive, including one from a `!!` on
 * missing data, is caught and dropped, so a malformed broadcast simply stops without further
 * output.
 */
package com.alrelix.tv.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.util.Log2
import com.alrelix.http.gson
import com.alrelix.tv.appear.activity.MainActivity
import com.alrelix.tv.appear.activity.openJPush
import com.alrelix.tv.model.entity.PushData

/**
 * 自定义接收器
 */
class JPushReceiver : BroadcastReceiver() {

    private val logTag = "JIGUANG"

    override fun onReceive(context: Context, intent: Intent) {

        try {
            val bundle = intent.extras
            // Logging runs before the dispatch, so the extras are recorded even when a later
            // branch throws on a missing key.
            Log2.debug(
                "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle),
                logTag
            )

            when (intent.action) {
                "cn.jpush.android.intent.REGISTRATION" -> {
                    // A broadcast without a bundle or without this key throws here, and the empty
                    // catch below absorbs the throw.
                    val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")!!
                    Log2.debug("[MyReceiver] 接收Registration Id : $regId", logTag)
                }

                "cn.jpush.android.intent.MESSAGE_RECEIVED" -> {
                    Log2.debug(
                        "[MyReceiver] 接收到推送下来的自定义消息: ${bundle!!.getString("cn.jpush.android.MESSAGE")!!}",
                        logTag
                    )
                }

                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {
                    Log2.debug("[MyReceiver] 接收到推送下来的通知", logTag)
                    val notificationId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                    Log2.debug("[MyReceiver] 接收到推送下来的通知的ID: $notificationId", logTag)
                }

                "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                    Log2.debug("[MyReceiver] 用户点击打开了通知", logTag)
                    val param = bundle?.getString("cn.jpush.android.EXTRA")
                    // runCatching turns malformed JSON into null, and Gson also returns null for a
                    // null string, so both cases reach the MainActivity fallback.
                    val pushData = kotlin.runCatching {
                        gson.fromJson(param, PushData::class.java)
                    }.getOrNull()
                    if (pushData != null) {
                        context.openJPush(pushData)
                    } else {
                        // No usable push payload: just bring up the main screen
                        context.startActivity(
                            Intent(context, MainActivity::class.java).apply {
                                // NEW_TASK is needed because a receiver's context is not an
                                // Activity; CLEAR_TOP drops any activities stacked above an
                                // existing MainActivity.
                                flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        )
                    }
                }

                "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" ->
                    Log2.debug(
                        "[MyReceiver] 用户收到到RICH PUSH CALLBACK: ${bundle!!.getString(
                            "cn.jpush.android.EXTRA"
                        )!!}",
                        logTag
                    )

                "cn.jpush.android.intent.CONNECTION" -> {
                    // This value is read from the intent rather than the bundle, and it defaults
                    // to false when absent.
                    val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                    Log2.info("[MyReceiver]" + intent.action + " connected state change to " + connected, logTag)
                }

                else -> Log2.debug("[MyReceiver] Unhandled intent - ${intent.action!!}", logTag)
            }
        } catch (ignored: Exception) {

        }
    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle?): String {
        // A null bundle is shown as the literal text "null" instead of being skipped.
        if (bundle == null) {
            return "null"
        }

        val sb = StringBuilder()
        val keys = bundle.keySet()
        for (key in keys) {
            // Keys known to hold an int or a boolean use typed getters, and all other keys use the
            // generic lookup, so a notification ID of 5 prints as
            // "\nkey:cn.jpush.android.NOTIFICATION_ID, value:5".
            when (key) {
                "cn.jpush.android.NOTIFICATION_ID" -> sb.append(
                    "\nkey:" + key + ", value:" + bundle.getInt(key)
                )

                "cn.jpush.android.CONNECTION_CHANGE" -> sb.append(
                    "\nkey:" + key + ", value:" + bundle.getBoolean(key)
                )

                "cn.jpush.android.EXTRA" -> {
                    val extra = bundle.getString("cn.jpush.android.EXTRA")
                    // An empty or missing EXTRA is left out of the returned text and reported in a
                    // separate log line.
                    if (!TextUtils.isEmpty(extra)) {
                        sb.append("\nkey:" + key + ", value: " + extra)
                    } else {
                        Log2.debug("This message has no Extra data", logTag)
                    }
                }

                else -> sb.append("\nkey:" + key + ", value:" + bundle[key])
            }
        }
        return sb.toString()
    }

}
