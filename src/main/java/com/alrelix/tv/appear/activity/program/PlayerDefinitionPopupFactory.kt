/*
 * Builds a new DefinitionPopup for the given activity on each call and routes its definition
 * selection to PlayerDefinitionPopupWindowItemClick.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.view.popup.DefinitionPopup

/**
 * ProgramDetailActivity 的清晰度选择 popup 延迟初始化工厂。
 */
internal class PlayerDefinitionPopupFactory(
    private val activity: ProgramDetailActivity,
) : () -> DefinitionPopup {
    override fun invoke(): DefinitionPopup {
        return DefinitionPopup(activity).apply {
            setOnDefinitionSelected(PlayerDefinitionPopupWindowItemClick(activity))
        }
    }
}
