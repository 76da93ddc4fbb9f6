/*
 * Supplies a lambda calling createService for ServiceApi on every invocation.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import api.ServiceApi

val getActionService: () -> ServiceApi = { createService(ServiceApi::class) }
