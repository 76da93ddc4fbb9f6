/*
 * Builds a multipart form from the activity's chosen cover file, tagged with type avatar, and
 * passes it to the activity's action service for upload. The service's Conclusion is returned as
 * is.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.UploadImageUnfo
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AvatarUploadBlock(
    private val activity: InfoActivity
) {
    // Uploads the picked avatar file as a multipart form.
    suspend operator fun invoke(scope: CoroutineScope): Conclusion<UploadImageUnfo> {
        // Requires coverFile to be set before invocation; a null file throws here.
        val coverFile = activity.coverFile!!
        val fileBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), coverFile)
        val multiBody: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", "avatar")
            .addFormDataPart("file", coverFile.name, fileBody)
            .build()
        return activity.actionService.uploadImage(multiBody)
    }
}
