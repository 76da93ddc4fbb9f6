package com.alrelix.tv.appear.fragment.found

import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.rely.launchOnMain

internal class AddApplyCommentHandler(private val fragment: FoundCommentFragment) {
    // Shows the earned points as a toast when the request succeeded.
    suspend operator fun Box.invoke(conclusion: Conclusion<IntergralResult>) {
        // Missing points count as zero, so a success without points shows no toast.
        val integral = conclusion.data.points?.toInt()?:0
        if(conclusion.success && integral >0){
            // The toast is posted with launchOnMain because this suspending handler may not be on
            // the main thread.
            launchOnMain {
                fragment.shortToastText(fragment.context?.getString(R.string.sorce_added,integral)?:"")
            }
        }
    }
}
