/*
 * Builds a PlayerResourceDialog whose selection callback passes the chosen resource to each
 * BaseProgramFragment in the activity's fragments map and then asks the activity to change
 * resource.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.fragment.program.BaseProgramFragment
import com.alrelix.tv.appear.view.dialog.PlayerResourceDialog
import com.alrelix.tv.model.entity.Resource

/**
 * ProgramDetailActivity 的资源选择 dialog 延迟初始化工厂。
 */
internal class PlayerResourceDialogFactory(
    private val activity: ProgramDetailActivity,
) : () -> PlayerResourceDialog {
    override fun invoke(): PlayerResourceDialog {
        return PlayerResourceDialog(activity).apply {
            setOnResourceSelected { resource ->
                activity.fragments.values.forEach { fragment ->
                    if (fragment is BaseProgramFragment) {
                        fragment.updateResource(resource)
                    }
                }
                // Runs only after every fragment has been updated, so the activity switches
                // resource last.
                activity.changeResource(resource)
            }
        }
    }
}
