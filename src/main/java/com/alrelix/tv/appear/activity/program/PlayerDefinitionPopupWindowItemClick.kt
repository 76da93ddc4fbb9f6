/*
 * A (String) -> Unit callback that plays the chosen resolution through the activity's
 * playDefinition.
 */
package com.alrelix.tv.appear.activity.program

/**
 * 播放选择指定清晰度的资源
 */
class PlayerDefinitionPopupWindowItemClick(private val activity: ProgramDetailActivity) :
    (String) -> Unit {
    override fun invoke(resolution: String) {
        activity.playDefinition(resolution)
    }
}
