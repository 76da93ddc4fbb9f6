package com.alrelix.tv

import com.facebook.drawee.view.SimpleDraweeView

/** The avatars built into the app, by id; a user whose avatar is "local://<id>" shows that one. */
fun userAvatars(): List<Pair<String, Int>> = listOf("1" to R.drawable.ic_default_avatar, "2" to R.drawable.ic_headicon)

/** Loads a user's avatar (a url or a built-in "local://<id>"); an empty one leaves the placeholder (the default avatar). */
fun SimpleDraweeView.loadAvatar(avatar: String?) {
    val local = avatar?.removePrefix("local://")?.takeIf { it != avatar }
    when {
        local != null -> userAvatars().firstOrNull { it.first == local }?.let { setActualImageResource(it.second) }
        !avatar.isNullOrEmpty() -> setImageURI(avatar)
    }
}
