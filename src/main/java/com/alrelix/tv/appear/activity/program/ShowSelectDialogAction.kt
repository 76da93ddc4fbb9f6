/*
 * Shows the activity's select dialog after routing its selections to the activity's selectItem.
 */
package com.alrelix.tv.appear.activity.program

class ShowSelectDialogAction(private val activity: ProgramInfoDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.selectDialog.onSelectListener = { activity.selectItem(it) }
        activity.selectDialog.show()
    }
}
