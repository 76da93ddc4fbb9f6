package com.alrelix.tv.model.measure

import com.alrelix.http.await
import com.alrelix.ipfs.ipfs
import com.alrelix.rely.chain.Box
import com.alrelix.rely.asyncOn

import kotlinx.coroutines.CoroutineDispatcher

class BeginDirectChain(private val thisDirectChain: Any, private val dispatcher: CoroutineDispatcher?) : suspend (Box) -> Any? {
    override suspend fun invoke(box: Box): Any? {
        // Runs the request on the given dispatcher when one is set, otherwise in place
        if (dispatcher != null) {
            // Both branches make the same statsBw fetch. This one runs it on the dispatcher and
            // suspends until it finishes.
            val deferred = asyncOn(dispatcher, BeginDirectChainBody(thisDirectChain))
            return deferred.await()
        } else {
            // Without a dispatcher the fetch runs in the caller's context. The Report cast applies
            // here too.
            return (thisDirectChain as Report).run {
                (ipfs.statsBw()).await()
            }
        }
    }
}
