/*
 * Play-data callback that passes the resource, its PlayData list and the consumed flag unchanged
 * to playResource on the activity held by the factory.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.model.entity.PlayData
import com.alrelix.tv.model.entity.Resource

/**
 * 资源客户端的播放数据回调：交给当前 Activity 处理。
 */
internal class ResourceClientPlayLambda(
    private val factory: ResourceClientFactory,
) : (Resource, List<PlayData>, Boolean) -> Unit {
    override fun invoke(resource: Resource, list: List<PlayData>, isConsumed: Boolean) {
        factory.activity.playResource(resource, list, isConsumed)
    }
}
