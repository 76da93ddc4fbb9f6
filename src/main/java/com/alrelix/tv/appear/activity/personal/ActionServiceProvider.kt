package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import com.alrelix.tv.api.ActionService

/**
 * Each call runs createService again instead of reusing a stored instance.
 */
val getActionService: () -> ActionService = { createService(ActionService::class) }
