/*
 * Shows a picked image Uri in the activity's cover view and stores its path as the activity's
 * coverFile.
 */
package com.alrelix.tv.appear.activity.palylist

import android.net.Uri
import java.io.File

internal class PhotoPickListener(private val activity: PlaylistInfoManageActivity) :
    (Uri) -> Unit {

    override fun invoke(uri: Uri) {

        activity.coverView.setImageURI(uri)

        activity.coverFile = File(uri.path)

    }//invoke


}//PhotoPickListener
