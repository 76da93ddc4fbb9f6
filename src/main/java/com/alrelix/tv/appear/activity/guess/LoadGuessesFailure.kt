/*
 * Logs a failure of the guess loading chain under the GUESS_DATA tag without notifying the user.
 */
package com.alrelix.tv.appear.activity.guess

import app.util.Log2
import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

// 加载猜你想看失败：记录异常
object LoadGuessesFailure {
    fun Box.onFailure(chain: Chain<Unit>, throwable: Throwable) {
        Log2.errorOn(throwable, "GUESS_DATA")
    }
}
