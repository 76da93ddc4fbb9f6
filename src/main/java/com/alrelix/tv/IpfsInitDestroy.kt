/*
 * Box extension lambda that receives a Chain and calls its destory method.
 */
package com.alrelix.tv

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

val ipfsInitDestroy: Box.(Chain<Unit>) -> Unit = { it.destory() }
