package com.alrelix.tv.api

import android.content.Context
import api.ServiceApi
import com.alrelix.http.jsonBody
import com.alrelix.tv.model.Argument

/** Follows a target (type 0 a user, 1 a playlist, 3 a programme); context is the caller's. */
suspend fun ServiceApi.follow(context: Context, type: Int, id: String): Argument =
    addFollow(jsonBody("type" to type, "targetId" to id))

suspend fun ServiceApi.unfollow(context: Context, type: Int, ids: List<String>): Argument =
    deleteFollow(jsonBody("type" to type, "targetIds" to ids))

/** Likes (1), dislikes (2) or clears (0) the preference of a comment or programme. */
suspend fun ServiceApi.likeComment(context: Context, type: Int, id: String, preference: Int): Argument =
    updatePreferences(jsonBody("type" to type, "targetId" to id, "preference" to preference))
