/*
 * Creates a new PlayerDefinitionDialog on each call, and each definition selected in it is passed
 * straight to the activity's changeDefinition.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.tv.appear.view.dialog.PlayerDefinitionDialog

class PlayerDefinitionDialogFactory(
        private val activity: FoundDetailActivity
) : () -> PlayerDefinitionDialog {

    override fun invoke(): PlayerDefinitionDialog {
        return PlayerDefinitionDialog(activity)
                .apply { setOnDefinitionSelected { activity.changeDefinition(it) } }
    }
}
