/*
 * Builds the definition picker and forwards each selected definition string to playDefinition;
 * this creator does not dismiss the dialog after a selection.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.view.dialog.PlayerDefinitionDialog

/**
 * 创建清晰度对话框
 */
class PlayerDefinitionDialogCreator(private val activity: ProgramDetailActivity) {
    fun create(): PlayerDefinitionDialog {
        return PlayerDefinitionDialog(activity).also {
            it.setOnDefinitionSelected { d ->
                activity.playDefinition(d)
            }
        }
    }
}
