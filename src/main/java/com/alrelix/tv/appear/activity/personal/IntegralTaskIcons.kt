/*
 * Supplies a map from integer codes to drawable resource ids for task icons.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.R

internal object IntegralTaskIcons : () -> HashMap<Int, Int> {
    override fun invoke(): HashMap<Int, Int> {
        // hashMapOf builds a new mutable map on each call; key 8 has no entry, so looking it up
        // gives null.
        return hashMapOf(
            1 to R.drawable.ic_score_enroll,
            2 to R.drawable.ic_score_landing,
            3 to R.drawable.ic_integral_viewing,
            4 to R.drawable.ic_score_review,
            5 to R.drawable.ic_score_barrage,
            6 to R.drawable.ic_icon_like,
            7 to R.drawable.ic_sorce_share,
            9 to R.drawable.ic_score_popularize
        )
    }
}
