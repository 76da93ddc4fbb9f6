/*
 * Returns the app cache location keyed "AD_MEDIAS" as a nullable File.
 */
package com.alrelix.tv.appear.view.ad

import com.alrelix.rely.cache
import com.alrelix.tv.app
import java.io.File

object AdMediasDir : () -> File? {
    override fun invoke(): File? {
      return app.cache("AD_MEDIAS")
    }
}
