/*
 * Singleton factory function that builds a ServiceApi client through createService when invoked.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import api.ServiceApi

internal object ActionServiceInit : () -> ServiceApi {

    override fun invoke(): ServiceApi {

        return createService(ServiceApi::class)

    }//invoke

}//ActionServiceInit
