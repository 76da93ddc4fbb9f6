/*
 * Assembles the delay-report chain of peer-list, download-rate and send steps, and attaches a
 * handler that logs failures and cancels the chain.
 */
package com.alrelix.tv.model.measure

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.then
import com.alrelix.tv.model.Argument

import retrofit2.Response

class DelayReportChain(val report: Report) : () -> Chain<Response<Argument>>{
    override fun invoke() : Chain<Response<Argument>> {
        // Each step's returned list is handed to the next step along with the shared box.
        val delayReportChain = Chain(chain(DelayReportHashPeers()).then(DelayReportDownloadRate(this)).then(DelayReportSend(this)))
        delayReportChain.onFailure(DelayReportError)
        return delayReportChain
    }
}
