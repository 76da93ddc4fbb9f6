/*
 * Supplies a new, empty, mutable list of short videos on each call.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.tv.model.entity.ShortVideo

internal object ShortVideoDataProvider : () -> ArrayList<ShortVideo> {
	override fun invoke(): ArrayList<ShortVideo> {
		return ArrayList<ShortVideo>()
	}

}
