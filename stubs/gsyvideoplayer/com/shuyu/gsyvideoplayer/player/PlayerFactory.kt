// Stands in for GSYVideoPlayer (not served by Maven Central): the playback engine behind the player views.
// SystemPlayerManager plays through android.media.MediaPlayer; PlayerFactory says which manager a player uses.
package com.shuyu.gsyvideoplayer.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

interface IPlayerManager {
    /** Prepares [url]; [onEvent] hears "prepared", "completion", "error", "buffering_start" and "buffering_end". */
    fun initVideoPlayer(context: Context, url: String, onEvent: (String) -> Unit)
    fun start()
    fun pause()
    fun seekTo(ms: Long)
    val isPlaying: Boolean
    val currentPosition: Long
    val duration: Long
    fun release()
}

open class SystemPlayerManager : IPlayerManager {
    private var player: MediaPlayer? = null

    override fun initVideoPlayer(context: Context, url: String, onEvent: (String) -> Unit) {
        release()
        player = MediaPlayer().apply {
            setOnPreparedListener { onEvent("prepared") }
            setOnCompletionListener { onEvent("completion") }
            setOnErrorListener { _, _, _ -> onEvent("error"); true }
            setOnInfoListener { _, what, _ ->
                when (what) {
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> onEvent("buffering_start")
                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> onEvent("buffering_end")
                }
                false
            }
            try {
                setDataSource(context, Uri.parse(url))
                prepareAsync()
            } catch (e: Exception) {
                onEvent("error")
            }
        }
    }

    override fun start() { player?.start() }
    override fun pause() { player?.pause() }
    override fun seekTo(ms: Long) { player?.seekTo(ms.toInt()) }
    override val isPlaying get() = player?.isPlaying == true
    override val currentPosition get() = player?.currentPosition?.toLong() ?: 0L
    override val duration get() = player?.duration?.toLong() ?: 0L

    override fun release() {
        player?.release()
        player = null
    }
}

object PlayerFactory {
    /**
     * This stub defaults to the platform MediaPlayer manager; the library defaults to its
     * IjkPlayer manager.
     */
    private var managerClass: Class<out IPlayerManager> = SystemPlayerManager::class.java

    @JvmStatic
    fun setPlayManager(cls: Class<out IPlayerManager>) {
        managerClass = cls
    }

    @JvmStatic
    fun getPlayManager(): IPlayerManager = managerClass.newInstance()
}
