/*
 * Turns call arguments into JSON request bodies and sends them through the ServiceApi, ProgramApi,
 * PlaylistApi and ApiService interfaces, returning the parsed result. Each helper builds its body
 * with jsonBody from key-value pairs and makes exactly one endpoint call. The server sees the body
 * keys, not the parameter names: for example, sendDanmaku puts programId under "programme".
 */
package com.alrelix.tv.api

import android.content.Context
import api.ApiService
import api.PlaylistApi
import api.ProgramApi
import api.ServiceApi
import com.alrelix.http.jsonBody
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.User

/** Follows a target (type 0 a user, 1 a playlist, 3 a programme); context is the caller's. */
suspend fun ServiceApi.follow(context: Context?, type: Int, id: String): Argument =
    addFollow(jsonBody("type" to type, "targetId" to id))

/**
 * Sends every id in one request as the list "targetIds"; type uses the same codes as follow.
 */
suspend fun ServiceApi.unfollow(context: Context?, type: Int, ids: List<String>): Argument =
    deleteFollow(jsonBody("type" to type, "targetIds" to ids))

/** Sets the preference of a programme (type 0), comment (1), reply (2) or short video (3). */
suspend fun ServiceApi.postPreference(context: Context?, type: Int, targetId: String?, pression: ServiceApi.Preference): Argument =
    updatePreferences(jsonBody("type" to type, "targetId" to targetId, "preference" to pression.value))

/**
 * Parameter order differs from body order: text comes first here, but the body starts with
 * "programme". offset is the only nullable field.
 */
suspend fun ServiceApi.sendDanmaku(context: Context?, text: String, programId: String, offset: String?, message: String, color: String, type: String): Conclusion<IntergralResult> =
    postDanmaku(jsonBody("programme" to programId, "text" to text, "offset" to offset, "message" to message, "color" to color, "type" to type))

/** Comments on a programme (type "0") or playlist ("1"). */
suspend fun ProgramApi.postComment(context: Context?, text: String, targetId: String, type: String = "0", parentId: String = "0"): Conclusion<IntergralResult> =
    postComment(jsonBody("content" to text, "programme" to targetId, "type" to type, "parentId" to parentId))

/**
 * Every argument goes into the body under its own name, and avatar and nickname default to null.
 * CommentDetailPostReplyRequest passes the same comment id as both replyId and commentId.
 */
suspend fun ProgramApi.postApplyComment(context: Context?, content: String, userId: String, replyType: String, replyId: String, commentId: String,
                                        avatar: String? = null, nickname: String? = null): Conclusion<IntergralResult> =
    postChildComment(jsonBody("content" to content, "userId" to userId, "replyType" to replyType, "replyId" to replyId,
        "commentId" to commentId, "avatar" to avatar, "nickname" to nickname))

/** Adds the programmes to the playlist. */
suspend fun PlaylistApi.updatePlaylist(context: Context?, playlistId: String, vararg programmeIds: String): Tribute<Playlist> =
    addProgramsToPlaylist(playlistId, jsonBody("programmes" to programmeIds.toList()))

/** Changes the given fields of the user; null ones stay as they are. */
suspend fun ApiService.updateProfile(id: String, password: String? = null, nickname: String? = null, avatar: String? = null,
                                     signature: String? = null, phone: String? = null): Tribute<User> =
    updateUser(jsonBody("id" to id, "password" to password, "nickname" to nickname, "avatar" to avatar, "signature" to signature, "phone" to phone))
