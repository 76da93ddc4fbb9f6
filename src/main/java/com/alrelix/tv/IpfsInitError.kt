/*
 * Logs a failed chain's throwable through Log2.error with the text bindIpfs.
 */
package com.alrelix.tv

import app.util.Log2
import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

fun Box.ipfsInitError(chain: Chain<Unit>, ex: Throwable) = Log2.error(ex, "bindIpfs")
