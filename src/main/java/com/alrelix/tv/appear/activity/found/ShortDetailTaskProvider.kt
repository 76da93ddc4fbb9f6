/*
 * Builds a chain that runs shortDetailBlock for the activity and hands successful data to
 * showNextShortVideo. It also logs any throwable under the nextShortVideo tag.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import app.util.Log2

internal class ShortDetailTaskProvider(
	private val activity: FoundDetailActivity
) : () -> Chain<Unit> {
	override fun invoke(): Chain<Unit> {
		// Loads the next short video and hands it to the activity on success
		val chain = chain {
			shortDetailBlock(activity)
		}.end {
			// Unsuccessful results leave the activity untouched.
			if (it.success) {
				Log2.debug(
					"get Next form serive  ",
					"nextShortVideo"
				)
				activity.showNextShortVideo(it.data.value)
			}
		}
		chain.onFailure { _, throwable ->
			Log2.debug(
				" fail " + throwable + " ",
				"nextShortVideo"
			)
		}
		chain.onFinally {
			// Logs whether the activity's nextShortVideo is non-null once the chain finishes.
			Log2.debug(
				"   finally " + (activity.nextShortVideo != null) + "  ",
				"nextShortVideo"
			)
		}
		return chain
	}

}
