package com.alrelix.tv.appear.activity.personal.notification

import com.alrelix.http.createService
import api.ApiService

val UserServiceFactory = {
    createService(ApiService::class)
}
