/*
 * Awaits IPFS bandwidth stats inside a coroutine scope, running the call with the held object cast
 * to Report as receiver.
 */
package com.alrelix.tv.model.measure

import com.alrelix.http.await
import com.alrelix.ipfs.ipfs

import kotlinx.coroutines.CoroutineScope

class BeginDirectChainBody(private val thisDirectChain: Any) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return (thisDirectChain as Report).run {
            (ipfs.statsBw()).await()
        }
    }
}
