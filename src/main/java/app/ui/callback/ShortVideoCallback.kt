/*
 * Callback that hands over the ShortVideo a component reports as selected.
 */
package app.ui.callback

import com.alrelix.tv.model.entity.ShortVideo

interface ShortVideoCallback {
  fun onVideoSelected(video: ShortVideo)
}
