/*
 * Answer shapes for follows, feed items, version checks, uploads, recommendations, search and play
 * addresses. Every constructor field has a default, so each class also gets a no-argument
 * constructor.
 */
package com.alrelix.tv.model.entity

import java.util.Date

data class Follow(val user: User? = null, val programme: Program? = null, val shortVideo: ShortVideo? = null, val playlist: Playlist? = null)

data class Trend(
    val id: String? = null,
    val creator: User? = null,
    val readCount: Int = 0,
    val optType: Int = 0,
    val playlist: Playlist? = null,
    val programme: Program? = null,
    val createdAt: Date? = null
)

class Version(val version: String? = null, val url: String? = null, val changelog: String? = null)

class UploadImageUnfo(val url: String? = null, val hash: String? = null)

/**
 * Unlike the Argument-based answers, this carries its own success flag, with the programmes nested
 * one level down in data.
 */
class RecommendData(val success: Boolean = false, val data: Data = Data()) {
    class Data(val programmes: List<Program> = listOf())
}

/** A "you may like" row: the recommend endpoint answers programmes. */
typealias Recommend = Program

class SerachResult(val items: List<Program> = listOf(), val total: Long = 0)

class PlayData(val display: String? = null, val url: String? = null)
