/*
 * Keeps one app-wide update download in companion state: the version, url and versionName, a
 * downloading flag, and the listener to call with the finished file. download records the version,
 * hands over an apk already on disk at once, and otherwise starts DownloadTaskBuilder unless a
 * download is running or the url is empty. downloadTaskBody writes the response to a temp file and
 * renames it to the apk only after the copy ends, so a file at apkFile() is a whole download.
 * prepareDialog must run before updateDialog() returns a dialog.
 */
package com.alrelix.tv.appear.view

import android.content.Context
import com.alrelix.rely.cache
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.app
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.appear.view.dialog.UpdateDialog
import com.alrelix.tv.model.entity.Version
import com.alrelix.tv.support.installAPK
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Downloads a new version's apk once (DownloadTaskBuilder) and hands it to the onDownloaded listener. */
class Updater {
    companion object {
        private var version: Version? = null
        private var url: String? = null
        private var versionName: String? = null
        private var downloading = false
        private var cancelled = false
        private var progressDialog: LoadingDialog? = null
        private var updateDialog: UpdateDialog? = null
        private var onDownloaded: ((Version?, File) -> Unit)? = null

        fun tag() = "UPDATER"
        fun setVersion(v: Version) { version = v }
        fun setUrl(u: String?) { url = u }
        fun setVersionName(name: String?) { versionName = name }
        fun setDownloading(b: Boolean) { downloading = b }
        fun isCancelled(b: Boolean) { cancelled = b }
        fun progressDialog() = progressDialog
        fun updateDialog() = updateDialog
        fun updateListener() = onDownloaded
        fun setOnDownloaded(block: (Version?, File) -> Unit) { onDownloaded = block }

        /**
         * Uses the cache's "UPDATE" entry, and the app's cacheDir when that is null.
         */
        private fun dir() = app.cache("UPDATE") ?: app.cacheDir
        /**
         * Names come from versionName: "2.1" gives tv-2.1.apk and tv-2.1.tmp, while a null name
         * gives tv-null.apk.
         */
        fun apkFile() = File(dir(), "tv-$versionName.apk")
        fun tempFile() = File(dir(), "tv-$versionName.tmp")
        fun isDownloadSuccess() = apkFile().exists()

        /** Fetches [url] into the temp file and renames it to the apk file. */
        fun downloadTaskBody(): suspend CoroutineScope.() -> File = {
            OkHttpClient().newCall(Request.Builder().url(url!!).build()).execute().use { response ->
                val body = response.body
                // A failed status or a missing body throws with the status code before anything is
                // written; url!! throws when no url is set.
                if (!response.isSuccessful || body == null) throw IllegalStateException("download failed: ${response.code}")
                tempFile().outputStream().use { body.byteStream().copyTo(it) }
            }
            if (!tempFile().renameTo(apkFile())) throw IllegalStateException("rename failed")
            apkFile()
        }

        /**
         * The spinner is dismissed first, then the listener gets the stored version, which may be
         * null, together with the file.
         */
        internal fun downloaded(file: File) {
            progressDialog?.dismiss()
            onDownloaded?.invoke(version, file)
        }

        /** The dialog of a manual check: confirming downloads with a spinner and installs. */
        fun prepareDialog(context: Context) {
            progressDialog = LoadingDialog(context)
            updateDialog = UpdateDialog(context).apply {
                setMessage(version?.changelog ?: "")
                setOnConfirm {
                    progressDialog?.show()
                    // Confirming replaces any earlier listener, so a manual update always ends in
                    // installAPK.
                    setOnDownloaded { _, file -> context.installAPK(file) }
                    version?.let { download(context, it) }
                }
            }
        }

        /** An apk already on disk is handed on at once; otherwise one download runs at a time. */
        fun download(context: Context, v: Version) {
            setVersion(v)
            setUrl(v.url)
            setVersionName(v.version)
            // An apk already on disk is handed on with no network call, even while another
            // download is marked running.
            if (apkFile().exists()) return downloaded(apkFile())
            // A second call during a download, or a version without a url, starts nothing.
            if (downloading || v.url.isNullOrEmpty()) return
            downloading = true
            cancelled = false
            DownloadTaskBuilder().execute()
        }
    }
}
