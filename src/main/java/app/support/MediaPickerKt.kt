/*
 * Creates a MediaPicker for this activity, applies the configuration block, and returns it.
 */
package app.support

import com.alrelix.tv.support.MediaPicker
import com.alrelix.view.anko.AnkoActivity

inline fun <T: AnkoActivity> T.mediaPicker(blo:MediaPicker<T>.() -> Unit) : MediaPicker<T>{
    return MediaPicker(this).apply {
        blo()
    }
}
