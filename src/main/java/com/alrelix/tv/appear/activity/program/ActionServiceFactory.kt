/*
 * Invoking this function object builds a ServiceApi through createService on each call.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.http.createService
import api.ServiceApi

internal object ActionServiceFactory:()->ServiceApi{
    override fun invoke(): ServiceApi  =  createService(ServiceApi::class)
}
