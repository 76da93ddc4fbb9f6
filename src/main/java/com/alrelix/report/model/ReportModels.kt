/*
 * Defines the records sent to the report server and the enums that carry numeric codes. The bodies
 * are plain data classes, so Gson writes their property names as JSON keys.
 */
package com.alrelix.report.model

/**
 * Each enum carries its code as an Int, because the bodies store codes in Int fields rather than
 * enum names.
 */
enum class ActionType(val value: Int) { CLICK(1), DOWNLOAD(2), SHARE(3), PLAYLIST_ADD(4), PLAYLIST_DEL(5) }

enum class TargetType(val value: Int) { Program(1), ShortVideo(2), User(3) }

enum class CatonEvent(val event: Int) { Loading(1), Seek(2) }

enum class PlayEvent(val event: Int) { Enter(1) }

enum class SearchResultEvent(val value: Int) { Detail(1), Download(2), Play(3), Follow(4), CancelFollow(5) }

data class ActionBody(
    val guid: String, val behavior: Int, val pageLocation: String, val locationId: String?,
    val targetType: Int, val targetId: String?, val resourceId: String? = null, val playlistId: String? = null
)

data class CatonData(val catonType: Int, val startTime: Long, var endTime: Long, val videoTime: Long, val duration: Long)

data class LoadingData(val event: Int, val eventTime: Long)

data class SwarmPeer(val peer: String, val rate: Double)

data class TotalIn(val peer: String, val totalIn: Long)

data class ConnectBody(val guid: String, var userId: String?, val swarmPeers: MutableList<SwarmConnected>)

data class SwarmConnected(val hash: String, var connectResult: Boolean, val startTime: Long, var endTime: Long, val uid: String)

data class HeartBody(val guid: String, val serialNumber: String, val swarmPeers: ArrayList<HeartPeer>)

/**
 * HeartPeerChangeReporter builds removal records with swarmType 1 and the current time in
 * milliseconds.
 */
data class HeartPeer(val hash: String, val swarmType: Int, val time: Long)

/**
 * reclist is a HashSet, so items equal under data-class equality collapse into one before sending,
 * while recresult keeps order and duplicates.
 */
data class RecommendBody(
    val guid: String, val userId: String?, val programmeId: String?,
    val reclist: HashSet<RecommendItem>, val recresult: ArrayList<RecommendItem>, val uid: Long
)

data class RecommendItem(val itemId: String?)

/**
 * searchList likewise drops duplicate items, while eventList keeps every event in order.
 */
data class SearchBody(
    val guid: String, val userId: String?, val targetContent: String?,
    val searchList: HashSet<SearchItem>, val eventList: ArrayList<SearchEvent>, val uid: Long
)

data class SearchItem(val targetType: Int, val targetId: String?)

data class SearchEvent(val targetType: Int, val targetId: String?, val position: Int, val resultBehavior: Int)
