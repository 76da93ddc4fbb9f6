/*
 * Declares no members; DanmakuManager only stores an instance as its callbacks.
 */
package app.danmaku

interface DanmakuListener {
}
