/*
 * Wraps analytics calls. event, eventStart and eventEnd copy key-value pairs into Properties and
 * pass them to StatService custom KV tracking. A start and an end with the same event id bracket a
 * duration; stayStart and stayEnd do this from fragments. The other helpers send fixed event names
 * and values through event. playCount and downloadCount also record actions through Reporter.
 */
package app.support

import android.content.Context
import androidx.fragment.app.Fragment
import com.alrelix.report.Reporter
import com.alrelix.report.model.ActionType
import com.alrelix.report.model.TargetType
import com.alrelix.tv.currentUser
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.support.MtaActivity
import com.tencent.stat.StatService
import java.util.Properties

/**
 * 一次性的事件
 */
fun Context.event(eventId: String, vararg kvs: Pair<String,String>){
    val prop = Properties()
    // If a key is repeated, the later pair overwrites the earlier one.
    kvs.forEach { (k, v) -> prop.setProperty(k, v) }
    StatService.trackCustomKVEvent(this, eventId, prop)
}

/**
 * 开始一个事件
 */
fun Context.eventStart(eventId: String, vararg kvs: Pair<String,String>){
    val prop = Properties()
    kvs.forEach { (k, v) -> prop.setProperty(k, v) }
    StatService.trackCustomBeginKVEvent(this, eventId, prop)
}

/**
 * 结束一个事件
 */
fun Context.eventEnd(eventId: String, vararg kvs: Pair<String,String>){
    val prop = Properties()
    kvs.forEach { (k, v) -> prop.setProperty(k, v) }
    StatService.trackCustomEndKVEvent(this, eventId, prop)
}

fun Context.playCount(origin: String, programId: String?, resourceId: String?) {
    // Plays opened from a push report "push" as their source instead of a page name.
    val src = if (origin == "push") "push" else {
        // TODO 可能不是 MtaActivity
        (this as? MtaActivity)?.pageName ?: "unknown"
    }
    Reporter.action.addAction(ActionType.CLICK, src, currentUser()?.id, TargetType.Program, programId, resourceId)
    val isLogin =  if (isLoggedIn()) "YES" else "NO"
    event("play", "origin" to origin, "login" to isLogin)
}

fun Context.downloadCount(program: DProgram) {
    val src = (this as? MtaActivity)?.pageName ?: "unknown"
    // One Reporter action is recorded per resource. An empty resource list records no action, but
    // the download event still fires.
    program.resources.forEach { res ->
        Reporter.action.addAction(
            ActionType.DOWNLOAD, src, currentUser()?.id,
            if (program.isProgram) TargetType.Program else TargetType.ShortVideo,
            program.id, res.id
        )
    }
    event("download", "type" to if (program.isProgram) "program" else "short")
}

fun Context.sharePYQ() {
    event("share", "platform" to "share_pyq")
}

fun Context.shareQQ() {
    event("share", "platform" to "share_qq")
}

fun Context.shareWX() {
    event("share", "platform" to "share_wx")
}

fun Fragment.stayStart(origin: String) {
    // Does nothing while the fragment has no context.
    context?.eventStart(origin)
}

fun Fragment.stayEnd(origin: String, vararg evs: Pair<String,String>) {
    // Must use the same origin id as stayStart for the two calls to pair up.
    context?.eventEnd(origin, *evs)
}

fun Context.externalStart(way: String) {
    event("external_start", "source" to way)
}

fun Context.toProjectScreen(){
    event("project_screen", "action" to "click")
}

fun Context.connectedProjectScreen(){
    event("project_screen", "action" to "connected")
}
