package com.alrelix.tv.model.measure

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.next
import com.alrelix.rely.chain.startChain
import com.alrelix.rely.chain.then
import com.alrelix.tv.model.Argument

import retrofit2.Response

class DelayReportChain(val report: Report) : () -> Chain<Response<Argument>>{
    override fun invoke() : Chain<Response<Argument>> {
        // The order matters: DelayReportDownloadRate writes "downloadRate" into the box, and
        // DelayReportSend then reads it.
        val delayReportChain = startChain(DelayReportHashPeers()).next(DelayReportDownloadRate(this)).then(DelayReportSend(this))
        delayReportChain.onError(DelayReportError)
        return delayReportChain
    }
}
