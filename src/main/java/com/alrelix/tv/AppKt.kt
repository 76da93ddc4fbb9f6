package com.alrelix.tv

import com.alrelix.tv.model.entity.User

val app: App by lazy {
    App.instance()
}

/**
 * False unless both ids are non-empty, so two blank ids never match.
 */
val User?.isMe: Boolean
    get() {
        if (this == null) return false
        if (currentUser()?.id.isNullOrEmpty()) return false
        if (id.isNullOrEmpty()) return false
        return id == currentUser()?.id
    }
