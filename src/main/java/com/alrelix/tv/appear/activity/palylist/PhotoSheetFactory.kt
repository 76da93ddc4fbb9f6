/*
 * Builds a PhotoSheet with a 16:9 aspect ratio whose picked photo goes to PhotoPickListener, which
 * updates the activity's cover.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.appear.view.dialog.PhotoSheet

internal class PhotoSheetFactory(private val activity: PlaylistInfoManageActivity) :
    () -> PhotoSheet {

    override fun invoke(): PhotoSheet {

        return PhotoSheet(activity).apply {

            setAspectRatio(16f, 9f)

            onPhotoPicked(PhotoPickListener(activity))

        }//return

    }//invoke

}//PhotoSheetFactory
