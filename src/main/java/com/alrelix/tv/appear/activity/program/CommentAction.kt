/*
 * Posts a top-level comment on the activity's current program and adds the text to any open
 * comment fragment. The post runs in a chain whose end block toasts earned points on the main
 * thread. The fragments are updated at once, without waiting for the post.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.api.postComment
import com.alrelix.tv.appear.fragment.program.DetailCommentFragment
import com.alrelix.tv.appear.view.dialog.shortToastText

internal class CommentAction(private val activity: ProgramDetailActivity,private val text:String):()->Unit {
    override fun invoke() {
        // Without a program id nothing is posted, yet the fragments still get the text.
        activity.program?.id?.let { id ->
            chain {
                activity.programService.postComment(activity, text, id, parentId = "0")
            }
                .end(){
                    // Missing points count as 0, so there is no toast; 2.7 points become 2 in the
                    // message.
                    val points = it.data.points?:0f
                    if (it.success && points.toInt() > 0){
                        launchOnMain {
                            shortToastText(activity, activity.getString(R.string.sorce_added, points.toInt()))
                        }
                    }

                }
                .call()
        }
        activity.fragments.values.forEach{ fragment ->
            if(fragment is DetailCommentFragment){
                fragment.addComment(text)
            }
        }
    }
}
