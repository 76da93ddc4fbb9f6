/*
 * Uploads the chosen cover image as a multipart form, with a type field and the file part, and
 * returns the server's conclusion from inside runOn.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.UploadImageUnfo
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.alrelix.rely.runOn

suspend fun PlaylistInfoManageActivity.uploadCover(): Conclusion<UploadImageUnfo> = runOn {
    // coverFile must be set before this is called, since a null value throws here.
    val fileBody: RequestBody = coverFile!!.asRequestBody("multipart/form-data".toMediaTypeOrNull())
    val requestBody = MultipartBody.Builder().apply {
        setType(MultipartBody.FORM)
        addFormDataPart("type", "cover")
        addFormDataPart("file", coverFile!!.name, fileBody)
    }.build()
    serviceApi.uploadImage(requestBody)
}
