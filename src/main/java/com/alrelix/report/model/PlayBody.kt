/*
 * Mutable data class grouping identifiers, start and end times, and collections of SwarmPeer,
 * LoadingData and CatonData entries.
 */
package com.alrelix.report.model

/**
 * userId and resourceId default to null and uid to -1L when callers omit them.
 */
data class PlayBody(
    var guid: String,
    var userId: String? = null,
    var network: String,
    var protocol: String,
    var startTime: Long,
    var endTime: Long,
    var swarmPeers: MutableCollection<SwarmPeer>,
    var targetType: Int,
    var targetId: String,
    var hash: String,
    var loadingDatas: MutableCollection<LoadingData>,
    var catonDatas: MutableCollection<CatonData>, //卡顿数据
    var resourceId: String? = null,
    var uid: Long = -1L,
)
