/*
 * Creates a new definition popup on each call; choosing a definition there makes the activity
 * switch playback to it.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.tv.appear.view.popup.DefinitionPopup

class PlayerDefinitionPopupFactory(private val activity: FoundDetailActivity) : () -> DefinitionPopup {
    override fun invoke(): DefinitionPopup = DefinitionPopup(activity).also { popup ->
        popup.setOnDefinitionSelected { definition -> activity.switchPlayDefinition(definition) }
    }
}
