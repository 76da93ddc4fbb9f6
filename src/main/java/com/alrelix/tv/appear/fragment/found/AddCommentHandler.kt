package com.alrelix.tv.appear.fragment.found

import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.rely.launchOnMain

internal class AddCommentHandler(private val fragment: FoundCommentFragment) {
    // Shows the earned points as a toast when the request succeeded.
    suspend operator fun Box.invoke(conclusion: Conclusion<IntergralResult>) {
        // Null points fall back to zero, so only a successful request earning points triggers the
        // toast.
        val integral = conclusion.data.points?.toInt()?:0
        if(conclusion.success && integral >0){
            // Switches to the main thread through launchOnMain before touching the fragment's UI.
            launchOnMain {
                fragment.shortToastText(fragment.context?.getString(R.string.sorce_added,integral)?:"")
            }
        }
    }
}
