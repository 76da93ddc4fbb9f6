/*
 * Tests CenterRadioButton on its own. A second toggle within 300 ms reports the button's id to the
 * onDoubleClick callback, while a toggle 350 ms later does not. A centred compound icon of
 * intrinsic size 40 in a 200 by 60 button is drawn once, already scaled to width 32.
 */
package com.alrelix.view

import org.robolectric.RuntimeEnvironment
import com.alrelix.view.component.radio.CenterRadioButton
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CenterRadioButtonTest {
    @Test
    fun secondToggleWithin300msIsADoubleClick() {
        // id 7 is what the double-click callback is expected to receive.
        val button = CenterRadioButton(RuntimeEnvironment.getApplication()).apply { id = 7 }
        val ids = mutableListOf<Int>()
        button.onDoubleClick { ids += it }
        button.toggle()
        assertEquals(emptyList<Int>(), ids)
        button.toggle()
        assertEquals(listOf(7), ids)
        // 350 ms is past the 300 ms window, so the next toggle counts as a first click again.
        Thread.sleep(350)
        button.toggle()
        assertEquals(listOf(7), ids)
    }

    @Test
    fun aCentredIconIsScaledBeforeItIsFirstDrawn() {
        val drawn = mutableListOf<Rect>()
        val icon = object : Drawable() {
            // Records the bounds at each draw, so the list shows the size the icon had every time
            // it was drawn.
            override fun draw(canvas: Canvas) { drawn += Rect(bounds) }
            override fun getIntrinsicWidth() = 40
            override fun getIntrinsicHeight() = 40
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            @Deprecated("as Drawable") override fun getOpacity() = PixelFormat.TRANSLUCENT
        }
        val button = CenterRadioButton(RuntimeEnvironment.getApplication()).apply {
            gravity = Gravity.CENTER
            buttonDrawable = null
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
            layout(0, 0, 200, 60)
        }
        button.draw(Canvas())
        // A single entry equal to the final bounds means the icon got its scaled size before its
        // only draw and was not drawn again at another size.
        assertEquals(listOf(Rect(icon.bounds)), drawn)
        assertEquals(32, drawn.single().width())
    }
}
