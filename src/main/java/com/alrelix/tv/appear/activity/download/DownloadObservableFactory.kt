/*
 * Returns a new, empty map from Int keys to download observers on every call.
 */
package com.alrelix.tv.appear.activity.download

import java.util.HashMap

internal object DownloadObservableFactory : () -> HashMap<Int, DownloadActivity.DownloadObserver> by {
  hashMapOf<Int, DownloadActivity.DownloadObserver>()
}
