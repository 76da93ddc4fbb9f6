/*
 * Builds the FeedbackApi on each call by passing its class to createService.
 */
package com.alrelix.tv.appear.view.dialog

import api.FeedbackApi
import com.alrelix.http.createService

object FeedbackServiceFactory : () -> FeedbackApi {
    override fun invoke(): FeedbackApi = createService(FeedbackApi::class)
}
