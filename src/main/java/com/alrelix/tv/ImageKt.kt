package com.alrelix.tv

import com.facebook.drawee.view.SimpleDraweeView

/** Loads a user's avatar url; an empty one leaves the placeholder (the default avatar). */
fun SimpleDraweeView.loadAvatar(avatar: String?) {
    if (!avatar.isNullOrEmpty()) setImageURI(avatar)
}
