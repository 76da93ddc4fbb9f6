package com.alrelix.view

import org.robolectric.RuntimeEnvironment
import com.alrelix.view.component.radio.CenterRadioButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CenterRadioButtonTest {
    @Test
    fun secondToggleWithin300msIsADoubleClick() {
        val button = CenterRadioButton(RuntimeEnvironment.getApplication()).apply { id = 7 }
        val ids = mutableListOf<Int>()
        button.onDoubleClick { ids += it }
        button.toggle()
        assertEquals(emptyList<Int>(), ids)
        button.toggle()
        assertEquals(listOf(7), ids)
        Thread.sleep(350)
        button.toggle()
        assertEquals(listOf(7), ids)
    }
}
