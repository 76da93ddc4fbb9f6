package com.alrelix.tv.model

/**
 * Danmaku settings of the player: colour, position, text size, alpha, speed and size scale.
 */
object PlayerSet {
    var danmakuColor: Int = -1
    var danmukuGravity: Int = 1
    var defaultTextSize: Float = 20f
    var danmukuAlpha: Float = 1f
    var danmukuSpeed: Float = 1.2f
    var danmukuSizeScale: Float = 1f

    /** progress 0..100: 0 is slowest (factor 2.0), 100 fastest (factor 0.5). */
    fun setDanmukuSpeed(progress: Int): Float = (2f - progress * 0.015f).also { danmukuSpeed = it }

    /** progress 0..100 gives a scale of 0.5..1.5. */
    fun setDanmukuSizeScale(progress: Int): Float = (0.5f + progress / 100f).also { danmukuSizeScale = it }

    fun intToHexValue(color: Int): String = String.format("%06X", color and 0xFFFFFF)
}
