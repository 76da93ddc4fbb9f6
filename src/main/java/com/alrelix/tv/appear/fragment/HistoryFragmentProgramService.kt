/*
 * Supplies a factory lambda that calls createService for ProgramApi whenever invoked.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.http.createService
import api.ProgramApi

val programServiceInitializer: () -> ProgramApi = { createService(ProgramApi::class) }
