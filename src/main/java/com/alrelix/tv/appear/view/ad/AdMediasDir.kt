package com.alrelix.tv.appear.view.ad

import com.alrelix.rely.cache
import com.alrelix.tv.getApp2
import java.io.File

object AdMediasDir : () -> File? {
    override fun invoke(): File? {
      // Result is nullable, so callers must handle having no directory.
      return getApp2().cache("AD_MEDIAS")
    }
}
