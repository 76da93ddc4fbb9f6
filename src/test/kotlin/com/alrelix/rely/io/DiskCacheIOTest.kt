/*
 * Checks that DiskCacheIO entries written with a shelf life in milliseconds vanish once it passes.
 * An entry written without one stays readable.
 */
package com.alrelix.rely.io

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiskCacheIOTest {
    @Test
    fun valueExpiresAfterItsShelfLife() {
        val ctx = RuntimeEnvironment.getApplication()
        val io = DiskCacheIO<String>("shelf")
        io.write(ctx, "short", "a", 50)
        io.write(ctx, "forever", "b")
        assertEquals("a", io.read(ctx, "short")?.value)
        // 80 ms outlasts the 50 ms life given to "short".
        Thread.sleep(80)
        assertNull(io.read(ctx, "short"))
        assertEquals("b", io.read(ctx, "forever")?.value)
    }
}
