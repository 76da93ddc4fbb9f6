package com.alrelix.tv.appear.activity.found

import com.alrelix.http.createService
import com.alrelix.tv.api.ShortVideoService

internal object ShortVideoServiceProvider : () -> ShortVideoService {
	/**
	 * Calls createService on every invoke; nothing here keeps the result.
	 */
	override fun invoke(): ShortVideoService {
		return createService(ShortVideoService::class)
	}

}
