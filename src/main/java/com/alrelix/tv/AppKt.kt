/*
 * Holds the signed-in user in a property delegated to cageValue under the key currentUser.
 * saveUser and logout change that user and then send the USER_CHANGE_ACTION broadcast.
 * observeUser's receiver re-reads currentUser() on each broadcast.
 */
package com.alrelix.tv

import android.content.Context
import android.content.Intent
import app.cage.cageValue
import com.alrelix.rely.bindReceiver
import com.alrelix.tv.model.entity.User

val app: App by lazy {
    App.instance()
}

val User?.isMe: Boolean
    get() {
        if (this == null) return false
        // An empty or missing id on either side counts as not me, so two users without ids never
        // match.
        if (currentUser()?.id.isNullOrEmpty()) return false
        if (id.isNullOrEmpty()) return false
        return id == currentUser()?.id
    }

private var storedUser: User? by cageValue("currentUser")

fun currentUser(): User? = storedUser

fun isLoggedIn() = currentUser() != null

/** Stores the signed-in user and tells every observeUser block. */
fun User.saveUser(context: Context) {
    storedUser = this
    context.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
}

fun logout(context: Context) {
    storedUser = null
    context.sendBroadcast(Intent("com.alrelix.tv.action.USER_CHANGE_ACTION"))
}

fun Context.observeUser(block: (User?) -> Unit) =
    bindReceiver("com.alrelix.tv.action.USER_CHANGE_ACTION") { block(currentUser()) }
