/*
 * Asks createService for a ShortVideoApi on each call and keeps no instance itself.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.http.createService
import api.ShortVideoApi

internal object ShortVideoServiceProvider : () -> ShortVideoApi {
	override fun invoke(): ShortVideoApi {
		return createService(ShortVideoApi::class)
	}

}
