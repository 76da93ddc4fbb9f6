/*
 * Logs a registration failure as two debug lines tagged register, the second holding the
 * throwable; the box and chain go unused.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import app.util.Log2

object RegisterFailureLogger : Function3<Box, Chain<Unit>, Throwable, Unit> {

    override fun invoke(p1: Box, p2: Chain<Unit>, p3: Throwable) {
        Log2.debug("register throwable ", "register")
        Log2.debug("$p3 ", "register")
    }
}
