/*
 * Keeps the follow check box label in step with its checked state: the followed string is shown
 * when checked and the follow string when unchecked.
 */
package com.alrelix.tv.appear.activity.program

import android.widget.CheckBox
import android.widget.CompoundButton
import com.alrelix.tv.R
import kotlinx.coroutines.CoroutineScope

class FollowCheckBoxListener(private val checkBox: CheckBox, private val activity: ProgramInfoDetailActivity) {
    suspend fun CoroutineScope.invoke(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only the label text changes here, and the checked state is left as it was passed in.
        if (isChecked) {
            checkBox.text = this@FollowCheckBoxListener.activity.getString(R.string.had_followed)
        } else {
            checkBox.text = this@FollowCheckBoxListener.activity.getString(R.string.follow)
        }
    }
}
