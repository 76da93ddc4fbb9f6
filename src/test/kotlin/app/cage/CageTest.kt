/*
 * Exercises the app's local store once initPaperCage has readied it on the Robolectric
 * application. It covers the settings store's default and removal rules, and the list operations
 * of a CagePile. The @Before init runs before each test, and both tests need that store.
 */
package app.cage

import org.robolectric.RuntimeEnvironment
import com.alrelix.cage.core.proxy.CagePile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CageTest {
    @Before
    fun init() = RuntimeEnvironment.getApplication().initPaperCage()

    @Test
    fun settingKeepsTheFirstDefault() {
        assertEquals(3, SettingStore.getOrDefault("count", 3))
        // The test expects the first default to be kept, so this call offered 9 still returns 3.
        assertEquals(3, SettingStore.getOrDefault("count", 9))
        SettingStore.putSetting("count", 5)
        assertEquals(5, SettingStore.getSetting<Int>("count"))
        SettingStore.removeSetting("count")
        assertNull(SettingStore.getSetting<Int>("count"))
    }

    @Test
    fun pileAddsUpdatesAndRemoves() {
        val pile = CagePile<String>("pile")
        pile += "a"
        pile.add("b")
        // As the next assertion expects, an element is replaced where the lambda returns a value
        // and kept where it returns null, so only "b" becomes "B".
        pile.update { if (it == "b") "B" else null }
        assertEquals(listOf("a", "B"), pile.toList())
        pile.removeWhere { it == "a" }
        assertEquals(listOf("B"), pile.toList())
        pile.clear()
        assertEquals(emptyList<String>(), pile.toList())
    }
}
