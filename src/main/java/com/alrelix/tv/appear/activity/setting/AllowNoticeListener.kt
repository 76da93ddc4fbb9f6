/*
 * Suspending switch callback that copies the checked flag straight into
 * AppSettings.allowDownloadedNotice. It does not use the scope or button arguments.
 */
package com.alrelix.tv.appear.activity.setting

import android.widget.CompoundButton
import app.support.AppSettings
import kotlinx.coroutines.CoroutineScope

internal class AllowNoticeListener : suspend (CoroutineScope, CompoundButton?, Boolean) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, button: CompoundButton?, isChecked: Boolean) {
        AppSettings.allowDownloadedNotice = isChecked
    }
}
