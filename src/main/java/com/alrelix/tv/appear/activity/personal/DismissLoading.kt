/*
 * Hides SettingActivity's loading dialog from inside a suspending caller.
 */
package com.alrelix.tv.appear.activity.personal

private suspend fun SettingActivity.dismissLoading() {
    loadingDialog().dismiss()
}
