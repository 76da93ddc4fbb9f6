// Stands in for PhotoDraweeView (me.relex; not served by Maven Central): a Fresco image view that pinch zooms
// and, when zoomed, pans with a finger; a double tap resets it.
package me.relex.photodraweeview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.facebook.drawee.view.SimpleDraweeView

open class PhotoDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {
    private var scale = 1f
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = (scale * detector.scaleFactor).coerceIn(1f, 3f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (scale <= 1f) return false
            val maxX = width * (scale - 1) / 2
            val maxY = height * (scale - 1) / 2
            translationX = (translationX - dx).coerceIn(-maxX, maxX)
            translationY = (translationY - dy).coerceIn(-maxY, maxY)
            return true
        }

        // Resets to 1x at once; the library's double tap zooms toward its medium, then its maximum
        // scale, and only from there back to the minimum.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            scale = 1f
            scaleX = 1f; scaleY = 1f; translationX = 0f; translationY = 0f
            return true
        }
    })

    fun setPhotoUri(uri: Uri?) {
        setImageURI(uri, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        gestures.onTouchEvent(event)
        return true
    }
}
