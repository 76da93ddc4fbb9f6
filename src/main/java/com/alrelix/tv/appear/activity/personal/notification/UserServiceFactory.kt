package com.alrelix.tv.appear.activity.personal.notification

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

val UserServiceFactory = {
    createService(UserService::class)
}
