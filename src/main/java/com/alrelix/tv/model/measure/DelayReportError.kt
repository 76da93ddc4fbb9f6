/*
 * Handles a failure in the delay-report chain by logging the throwable together with the box, then
 * cancelling the chain.
 */
package com.alrelix.tv.model.measure

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.tv.model.Argument
import app.util.Log2

import retrofit2.Response

object DelayReportError : (Box, Chain<Response<Argument>>, Throwable) -> Unit {
    override operator fun invoke(box: Box, chain: Chain<Response<Argument>>, e: Throwable) {
        Log2.errorOn(box, e)
        chain.cancel()
    }
}
