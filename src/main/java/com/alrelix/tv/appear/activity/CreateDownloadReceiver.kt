/*
 * Creates a download receiver that finds this program's download entry and refreshes each program
 * fragment; its second callback is empty.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import com.alrelix.tv.appear.fragment.program.BaseProgramFragment
import com.alrelix.tv.receiver.DownloadReceiver

internal fun ProgramDetailActivity.createDownloadReceiver() = DownloadReceiver({
    // A null or empty program id leaves this null.
    downloadProgram = it.firstOrNull { d -> d.id == program?.id && program?.id?.isNotEmpty() == true }
    fragments.values.forEach { fragment ->
        if (fragment is BaseProgramFragment) {
            fragment.updateProgram(localProgram)
        }
    }
}, {})
