/*
 * Receives Fresco memory-trim callbacks; trim takes no action for any trim type.
 */
package com.alrelix.tv

import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable

//Fresco内存回收回调
object Listener : MemoryTrimmable {
    override fun trim(trimType: MemoryTrimType) {
    }
}
