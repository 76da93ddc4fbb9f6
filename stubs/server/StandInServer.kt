/*
 * Answers each request through handle. It reads the query, form or JSON body and session cookie,
 * and answers ipfs/{hash} and api/v0/download before any route. Otherwise it takes the first route
 * whose method and segment count match, where {} takes any one segment. Routes run one at a time
 * under a lock on the server, reading and changing the JSON tree parsed from the seed file in
 * memory; nothing is written back to the file. A login or sign-up stores the user under a random
 * token in sessions and sets that token as the session cookie, which later calls bring back as
 * Call.user. Except for unmatched paths (404) and thrown errors (500), answers go out with HTTP
 * 200, and success and code live in the JSON body.
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

/**
 * Stands in for the app's API server, which can't be had: answers the endpoints of the api interfaces on
 * 127.0.0.1 from state seeded by seed.json, and serves small generated media under ipfs/{hash}. It stands in for the
 * device's IPFS node too: its gateway (ipfs/{hash}) and the api/v0 calls of com.alrelix.ipfs.IpfsApi.
 * main([port]) starts it and prints its base url; point the app at it with -Dalrelix.api.hosts=<url>, and
 * -Dalrelix.ipfs.api=<url> -Dalrelix.ipfs.gateway=<url> for the node.
 */
class StandInServer(seed: File = File(System.getProperty("alrelix.server.seed") ?: "stubs/server/seed.json"), port: Int = 0) {
    private val db: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    private val sessions = mutableMapOf<String, JsonObject>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    private class Call(val ex: HttpExchange, val path: List<String>, val params: Map<String, String>, val body: JsonObject, val user: JsonObject?, val raw: JsonElement? = null) {
        operator fun get(key: String) = params[key] ?: body[key]?.takeIf { it.isJsonPrimitive }?.asString
        fun int(key: String, default: Int) = get(key)?.toIntOrNull() ?: default
    }

    private class Reply(val json: JsonElement, val cookie: String? = null)

    private fun arr(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }
    private fun find(name: String, id: String?) = arr(name).map { it.asJsonObject }.firstOrNull { it["id"]?.asString == id }
    private fun now() = System.currentTimeMillis()
    private fun newId() = UUID.randomUUID().toString().take(8)
    private fun obj(vararg pairs: Pair<String, Any?>) = gson.toJsonTree(pairs.toMap()).asJsonObject

    private fun argument(success: Boolean = true, code: Int = if (success) 200 else 400, message: String = "") =
        Reply(obj("success" to success, "code" to code, "message" to message))
    private fun conclusion(data: Any?) = Reply(obj("success" to true, "code" to 200).apply { add("data", gson.toJsonTree(data)) })
    private fun tribute(data: Any?) = Reply(obj("success" to true, "code" to 200).apply { add("data", JsonObject().apply { add("data", gson.toJsonTree(data)) }) })
    private val unauthorized get() = argument(false, 401, "login required")

    private fun Call.page(list: List<JsonElement>, size: String = "limit"): List<JsonElement> {
        val limit = int(size, 10)
        return list.drop(int("page", 0) * limit).take(limit)
    }

    private fun publicUser(u: JsonObject?) = u?.deepCopy()?.apply { remove("password"); remove("phone") }
    // A watch-later entry: its programme with the stored episode's resource as "resource"
    private fun waitingProgramme(w: JsonObject) = find("programmes", w["programme"].asString)?.deepCopy()?.apply {
        getAsJsonArray("resources")?.firstOrNull { it.asJsonObject["episode"] == w["episode"] }?.let { add("resource", it) }
    }
    private fun Call.matches(o: JsonObject, vararg keys: String) = get("search").isNullOrEmpty() ||
        keys.any { o[it]?.toString()?.contains(get("search")!!, true) == true }

    private fun login(user: JsonObject): Reply {
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        return Reply(tribute(publicUser(user)).json, "session=$token; Path=/")
    }

    private fun Call.listed(name: String, key: String, id: String?) = arr(name).filter { it.asJsonObject[key]?.asString == id }

    private fun Call.addComment(parent: String?): Reply {
        val user = user ?: return unauthorized
        val comment = obj("id" to newId(), "content" to get("content"), "programme" to (get("programme") ?: get("targetId")),
            "type" to get("type"), "commentId" to parent, "replyId" to get("replyId"), "status" to "1",
            "createdAt" to now(), "likeCount" to 0).apply { add("user", publicUser(user)) }
        arr("comments").add(comment)
        return points(user, 1f)
    }

    private fun points(user: JsonObject, add: Float): Reply {
        user.addProperty("integral", (user["integral"]?.asInt ?: 0) + add.toInt())
        return conclusion(obj("points" to add))
    }

    /** One row per endpoint: method, path pattern ({} matches one segment), answer. */
    private fun r(method: String, path: String, answer: Call.() -> Reply) = Triple(method, path, answer)

    private val routes = listOf(
        r("POST", "hello", { tribute(listOf(Base64.getEncoder().encodeToString(baseUrl.toByteArray()))) }),
        r("POST", "user/login", {
            val u = arr("users").map { it.asJsonObject }.firstOrNull { it["phone"].asString == get("phone") }
            if (u != null && (get("password") == u["password"].asString || get("code") == db["code"].asString)) login(u)
            else argument(false, if (u == null) 404 else 209, "wrong phone or password")
        }),
        r("POST", "user", {
            if (get("code") != db["code"].asString || arr("users").any { it.asJsonObject["phone"].asString == get("phone") }) argument(false)
            else obj("id" to newId(), "phone" to get("phone"), "password" to get("password"), "nickname" to get("nickname"),
                "avatar" to get("avatar"), "invitationCode" to newId(), "integral" to 0).let { arr("users").add(it); login(it) }
        }),
        r("PUT", "user", { user?.let { u -> body.entrySet().forEach { (k, v) -> if (k != "id") u.add(k, v) }; tribute(publicUser(u)) } ?: unauthorized }),
        r("POST", "user/passcheck", { argument(find("users", get("_id"))?.get("password")?.asString == get("password")) }),
        r("POST", "user/check", { argument(arr("users").any { it.asJsonObject["phone"].asString == get("phone") } == (get("isExist") == "true")) }),
        r("PUT", "user/password", {
            val u = arr("users").map { it.asJsonObject }.firstOrNull { it["phone"].asString == get("phone") }
            if (u == null || get("code") != db["code"].asString) argument(false) else { u.addProperty("password", get("password")); argument() }
        }),
        r("POST", "user/code", { (get("code") == db["code"].asString).let { argument(it, message = if (it) "" else "wrong code") } }),
        r("GET", "user/{}", { find("users", path[1])?.let { tribute(publicUser(it)) } ?: argument(false, 404) }),
        r("PUT", "user/{}/status", { argument(user != null) }),
        r("GET", "users", { tribute(page(arr("users").filter { matches(it.asJsonObject, "nickname") }.map { publicUser(it.asJsonObject)!! })) }),
        r("GET", "users/{}/followers", { tribute(page(arr("follows").filter { it.asJsonObject["target"].asString == path[1] }.map { JsonObject().apply { add("user", publicUser(find("users", it.asJsonObject["user"].asString))) } })) }),
        r("GET", "users/{}/dynamic", { tribute(page(listed("trends", "creatorId", if (path[1] == "self") user?.get("id")?.asString else path[1]).map { trend(it.asJsonObject) })) }),
        r("DELETE", "dynamic", { arr("trends").removeAll { t -> body["dynamic_ids"]?.asJsonArray?.any { it == t.asJsonObject["id"] } == true || body["all"]?.asBoolean == true }; tribute("ok") }),
        r("GET", "users/{}/play_list", { tribute(page(listed("playlists", "creatorId", path[1])).map { p -> p.asJsonObject.deepCopy().apply {
            add("programs", JsonArray().also { a -> getAsJsonArray("programmeIds").mapNotNull { find("programmes", it.asString) }.forEach(a::add) }) } }) }),
        r("GET", "users/{}/short_videos", { conclusion(pageContent(listed("short_videos", "creatorId", path[1]))) }),
        r("GET", "messages", { user?.let { tribute(page(listed("messages", "kind", get("type")))) } ?: unauthorized }),
        r("GET", "messages_overview", { tribute(arr("messages").groupBy { it.asJsonObject["kind"].asString }.map { (kind, l) -> l.first().asJsonObject.deepCopy().apply { addProperty("unreadCount", l.size) ; addProperty("kind", kind) } }) }),
        r("POST", "messages_read_all", { argument(user != null) }),
        r("GET", "invitation_code", { user?.let { conclusion(obj("code" to it["invitationCode"]?.asString, "invitationUrl" to baseUrl + "invite/" + it["invitationCode"]?.asString, "invitationCount" to arr("invitations").size())) } ?: unauthorized }),
        r("GET", "auto_invitation_code", { user?.let { conclusion(obj("code" to it["invitationCode"]?.asString)) } ?: unauthorized }),
        r("GET", "invitation_record", { conclusion(JsonObject().apply { add("items", JsonArray().also { a -> page(arr("invitations").toList()).forEach(a::add) }); addProperty("total", arr("invitations").size()) }) }),
        r("POST", "invitation_code", { argument(arr("users").any { it.asJsonObject["invitationCode"]?.asString == get("invitationCode") }) }),
        r("GET", "integral", { tribute(page(arr("integrals").toList())) }),
        r("POST", "integral", { user?.let { points(it, (int("duration", 0)).toFloat()); argument() } ?: unauthorized }),
        r("GET", "integral_task", { conclusion(obj("points" to (user?.get("integral")?.asInt ?: 0)).apply { add("tasks", arr("integrals")) }) }),
        // An ad's media path and link are this server's: given relative, they are answered under its address.
        r("GET", "adserving/plus", { tribute(arr("ads").filter { it.asJsonObject["type"].asInt == int("type", 0) }.take(int("limit", 10)).map { it.asJsonObject.deepCopy().apply {
            getAsJsonObject("adMaterial")?.let { m -> for (k in listOf("path", "link")) m[k]?.asString?.takeIf { it.isNotEmpty() }?.let { m.addProperty(k, baseUrl + it) } } } }) }),
        r("POST", "feedback/image", { tribute(mapOf("image" to baseUrl + "ipfs/feedback")) }),
        r("POST", "feedback", { arr("feedbacks").add(body); argument() }),
        r("POST", "images", { conclusion(obj("url" to baseUrl + "ipfs/image", "hash" to "image")) }),
        r("POST", "report", { arr("reports").add(body); argument() }),
        r("GET", "version", { tribute(db["version"]) }),
        r("GET", "words", { conclusion(obj("words" to db["words"].asString)) }),
        r("GET", "share", { conclusion(obj("shareUrl" to baseUrl + "share/" + get("targetId"), "title" to find("programmes", get("targetId"))?.get("title")?.asString, "cover" to "", "summary" to "")) }),
        r("PUT", "preferences", { user?.let { arr("preferences").add(body.apply { addProperty("user", it["id"].asString) }); argument() } ?: unauthorized }),
        r("POST", "follows", { user?.let { arr("follows").add(obj("user" to it["id"].asString, "target" to get("targetId"), "type" to int("type", 0))); argument() } ?: unauthorized }),
        r("DELETE", "follows", { arr("follows").removeAll { f -> f.asJsonObject["user"].asString == user?.get("id")?.asString && (f.asJsonObject["target"].asString == get("targetId") || body["targetIds"]?.asJsonArray?.contains(f.asJsonObject["target"]) == true) }; argument(user != null) }),
        r("GET", "follows", { tribute(page(arr("follows").filter { it.asJsonObject["user"].asString == get("user") && it.asJsonObject["type"].asInt == int("type", 0) }.map { f ->
            val t = f.asJsonObject["target"].asString
            JsonObject().apply { find("programmes", t)?.let { add("programme", it) }; find("short_videos", t)?.let { add("shortVideo", it) }; publicUser(find("users", t))?.let { add("user", it) } }
        })) }),
        r("POST", "danmaku", { arr("danmaku").add(obj("programme" to get("programme"), "text" to get("text"), "color" to get("color"), "stime" to get("message"), "mode" to int("mode", 1), "size" to get("size"))); conclusion(obj("points" to 0)) }),
        r("GET", "danmaku", { tribute(listed("danmaku", "programme", get("programme")).drop(int("page", 0)).take(int("limit", 500))) }),
        r("GET", "channels", { tribute(arr("channels")) }),
        r("GET", "channels/{}/home", { tribute(page(listed("navigations", "channel", path[1]).map { navigation(it.asJsonObject) })) }),
        r("GET", "navigation/{}", { find("navigations", path[1])?.let { tribute(navigation(it, this)) } ?: argument(false, 404) }),
        r("GET", "categories", { tribute(arr("categories")) }),
        r("GET", "search_filters", { tribute(db["filters"]) }),
        r("GET", "hot_classifications", { tribute(arr("categories").map { it.asJsonObject["name"].asString }) }),
        r("GET", "hot_programmes", { tribute(arr("programmes").sortedByDescending { it.asJsonObject["playCount"]?.asInt ?: 0 }.take(10)) }),
        r("GET", "hight_rank_programmes", { tribute(page(arr("programmes").sortedByDescending { it.asJsonObject["viewsCount"]?.asInt ?: 0 })) }),
        r("GET", "guess_you_watch", { tribute(page(arr("programmes").filter { p -> arr("hidden").none { it == p.asJsonObject["id"] } })) }),
        r("DELETE", "guess_you_watch", { body["programmeIds"]?.asJsonArray?.forEach(arr("hidden")::add); argument() }),
        r("GET", "programmes", {
            val filters = params.filterKeys { it !in setOf("search", "page", "limit") && params[it]!!.isNotEmpty() }
            val found = arr("programmes").filter { p -> matches(p.asJsonObject, "title", "summary") && filters.all { (k, v) -> p.asJsonObject[k]?.toString()?.contains(v) == true } }
            conclusion(JsonObject().apply { add("items", JsonArray().also { a -> page(found).forEach(a::add) }); addProperty("total", found.size) })
        }),
        r("GET", "programmes/found", { tribute(page(arr("programmes").filter { it.asJsonObject["category"]?.asString == arr("categories").elementAtOrNull(int("type", 1) - 1)?.asJsonObject?.get("id")?.asString })) }),
        r("GET", "hot_list", { conclusion(JsonObject().apply { add("hotList", JsonArray().also { a -> arr("playlists").drop(int("offset", 0)).take(10).forEach { a.add(playlist(it.asJsonObject)) } })
            add("images", obj("images" to arr("playlists").map { mapOf("name" to it.asJsonObject["title"].asString, "horizontalCover" to it.asJsonObject["horizontalCover"].asString, "playlistId" to it.asJsonObject["id"].asString) })) }) }),
        r("POST", "alarm", { arr("alarms").add(body); argument() }),
        r("POST", "behavior", { arr("behaviors").add(body.apply { addProperty("user", user?.get("id")?.asString) }); argument() }),
        r("POST", "stat/{}", { arr("stats").add(obj("kind" to path[1]).apply { add("body", raw ?: gson.toJsonTree(params)) }); argument() }),
        // The local ipfs node's api (alrelix.ipfs.api may point here too).
        r("POST", "api/v0/swarm/peers", { Reply(JsonObject().apply { add("Peers", JsonArray().also { a -> arr("swarm").forEach { p -> a.add(obj("Addr" to p.asString, "Peer" to p.asString.substringAfterLast('/'))) } }) }) }),
        r("POST", "api/v0/swarm/connect", { val addr = get("arg").orEmpty(); val ok = addr.contains("/p2p/") || addr.contains("/ipfs/")
            if (ok && arr("swarm").none { it.asString == addr }) arr("swarm").add(addr)
            Reply(obj("Strings" to listOf("connect $addr ${if (ok) "success" else "failure"}"))) }),
        r("POST", "api/v0/share/on", { db.addProperty("sharing", true); Reply(JsonObject()) }),
        r("POST", "api/v0/share/off", { db.addProperty("sharing", false); Reply(JsonObject()) }),
        r("POST", "api/v0/stats/bw", { Reply(obj("TotalIn" to (db["totalIn"]?.asLong ?: 0L))) }),
        r("POST", "api/v0/diag/cmds", { Reply(JsonArray()) }),
        // The node's repo: what its gateway served or it downloaded, less what repo/gc dropped (all but the pinned).
        r("POST", "api/v0/repo/stat", { Reply(obj("RepoSize" to arr("repo").sumOf { media(it.asString).size.toLong() })) }),
        r("POST", "api/v0/repo/gc", { val dropped = arr("repo").filter { it !in arr("pins") }; dropped.forEach { arr("repo").remove(it) }; Reply(obj("Keys" to dropped.map { it.asString })) }),
        r("POST", "api/v0/pin/rm", { arr("pins").remove(com.google.gson.JsonPrimitive(get("arg").orEmpty())); Reply(obj("Pins" to listOf(get("arg")))) }),
        r("GET", "programmes/{}", { find("programmes", path[1])?.let { tribute(it) } ?: argument(false, 404, "no such programme") }),
        r("GET", "programmes/{}/recommend", { Reply(obj("success" to true).apply { add("data", JsonObject().apply { add("programmes", JsonArray().also { a -> page(arr("programmes").filter { it.asJsonObject["id"].asString != path[1] }).forEach(a::add) }) }) }) }),
        r("GET", "wait_to_play", { user?.let { u -> tribute(page(listed("wait_to_play", "user", u["id"].asString).mapNotNull { w -> waitingProgramme(w.asJsonObject) })) } ?: unauthorized }),
        r("POST", "wait_to_play", { user?.let { u -> body["programmes"]?.asJsonArray?.forEach { p -> arr("wait_to_play").add(obj("user" to u["id"].asString, "programme" to p.asJsonObject["id"].asString, "episode" to p.asJsonObject["episode"]?.asInt)) }; argument() } ?: unauthorized }),
        r("DELETE", "wait_to_play", { arr("wait_to_play").removeAll { w -> w.asJsonObject["user"].asString == user?.get("id")?.asString && body["programmes"]?.asJsonArray?.any { it.asJsonObject["id"] == w.asJsonObject["programme"] } != false }; argument(user != null) }),
        r("GET", "histories", { user?.let { u -> tribute(page(arr("histories").filter { it.asJsonObject["user"].asString == u["id"].asString && it.asJsonObject["type"].asInt == int("type", 0) })) } ?: unauthorized }),
        r("POST", "history", { user?.let { u ->
            val id = get("targetId"); arr("histories").removeAll { it.asJsonObject["rId"]?.asString == id && it.asJsonObject["user"].asString == u["id"].asString }
            arr("histories").add(body.deepCopy().apply { addProperty("id", newId()); addProperty("user", u["id"].asString); addProperty("rId", id); find("programmes", id)?.let { add("programme", it); addProperty("rTitle", it["title"].asString) } })
            tribute(obj("success" to true, "code" to 200))
        } ?: unauthorized }),
        r("DELETE", "histories", { arr("histories").removeAll { h -> h.asJsonObject["user"].asString == user?.get("id")?.asString && (body["all"]?.asBoolean == true || body["historyIds"]?.asString?.split(",")?.contains(h.asJsonObject["id"].asString) == true) }; tribute("ok") }),
        r("GET", "comment", { tribute(page(arr("comments").filter { c -> val o = c.asJsonObject
            if (get("commentId") != null) o["id"].asString == get("commentId") else o["programme"]?.asString == get("programme") && o["commentId"]?.isJsonNull != false
        }.map { c -> c.asJsonObject.deepCopy().apply {
            add("programme", find("programmes", this["programme"]?.asString))
            add("applyComments", JsonArray().also { a -> listed("comments", "commentId", this["id"].asString).forEach { r -> a.add(r.asJsonObject.deepCopy().apply { remove("programme"); addProperty("nickname", r.asJsonObject["user"]?.asJsonObject?.get("nickname")?.asString) }) } })
        } }, "count")) }),
        r("POST", "comment", { addComment(null) }),
        r("POST", "comment/child", { addComment(get("commentId")) }),
        r("GET", "resource_gateway", { conclusion(obj("gateways" to listOf(mapOf("name" to "local", "value" to baseUrl + "ipfs/")))) }),
        r("GET", "resource_swarm", { tribute(arr("peers").map { it.asString }) }),
        r("GET", "resource_hash/{}", {
            // a paid resource charges its points once per user; without a login 401, too few points 1103
            val res = resourceOf(path[1]) ?: return@r argument(false, 404)
            val cost = res["integral"]?.asInt ?: 0
            val key = "${user?.get("id")?.asString}/${path[1]}"
            val charge = cost > 0 && arr("purchases").none { it.asString == key }
            when {
                charge && user == null -> unauthorized
                charge && user!!["integral"].asInt < cost -> argument(false, 1103, "not enough points")
                else -> {
                    if (charge) { points(user!!, -cost.toFloat()); arr("purchases").add(key) }
                    conclusion(obj("hash" to res["data"].asJsonArray[0].asJsonObject["hash"].asString, "consumed" to charge).apply { add("resource", res["data"]) })
                }
            }
        }),
        r("GET", "play_list/{}", { find("playlists", path[1])?.let { tribute(playlist(it)) } ?: argument(false, 404) }),
        r("GET", "hot_list/{}", { find("playlists", path[1])?.let { tribute(playlist(it)) } ?: argument(false, 404) }),
        r("POST", "play_list", { user?.let { u -> arr("playlists").add(obj("id" to newId(), "title" to get("title"), "summary" to get("summary"), "horizontalCover" to get("cover"), "creatorId" to u["id"].asString, "programmeIds" to listOf<String>())); argument() } ?: unauthorized }),
        r("PUT", "play_list/{}", { owned("playlists", path[1])?.let { p -> listOf("title", "summary").forEach { p.addProperty(it, get(it)) }; p.addProperty("horizontalCover", get("cover")); tribute(playlist(p)) } ?: unauthorized }),
        r("POST", "play_list/{}", { owned("playlists", path[1])?.let { p -> body["programmes"]?.asJsonArray?.forEach { p.getAsJsonArray("programmeIds").add(it) }; tribute(playlist(p)) } ?: unauthorized }),
        r("DELETE", "play_list/{}", { argument(owned("playlists", path[1])?.let { arr("playlists").remove(it) } == true) }),
        r("DELETE", "play_list/{}/programmes", { owned("playlists", path[1])?.let { p -> p.getAsJsonArray("programmeIds").removeAll { id -> (body["programmes"] ?: body["programmeIds"])?.asJsonArray?.any { it == id || (it.isJsonObject && it.asJsonObject["id"] == id) } == true }; tribute(playlist(p)) } ?: unauthorized }),
        r("GET", "short_videos", { conclusion(pageContent(arr("short_videos").filter { matches(it.asJsonObject, "title", "summary") && (get("classification") == null || it.asJsonObject["classifications"]?.toString()?.contains(get("classification")!!) == true) })) }),
        r("GET", "short_videos/{}", { find("short_videos", path[1])?.let { v -> tribute(v.deepCopy().apply {
            // the caller's collect (follow type 3), like (1) or dislike (2) of the video and follow (type 0) of its creator
            val me = user?.get("id")?.asString
            fun follows(target: String?, type: Int) = arr("follows").any { f -> f.asJsonObject.let { it["user"].asString == me && it["target"].asString == target && it["type"].asInt == type } }
            addProperty("isFollow", follows(path[1], 3))
            getAsJsonObject("creator")?.addProperty("isFollow", follows(v["creatorId"]?.asString, 0))
            addProperty("preference", arr("preferences").lastOrNull { p -> p.asJsonObject.let { it["user"].asString == me && it["type"]?.asInt == 3 && it["targetId"]?.asString == path[1] } }?.asJsonObject?.get("preference")?.asInt ?: 0)
        }) } ?: argument(false, 404) }),
        r("PUT", "short_videos/{}", { owned("short_videos", path[1])?.let { v -> body.entrySet().forEach { (k, e) -> v.add(k, e) }; argument() } ?: unauthorized }),
        r("DELETE", "short_videos/{}", { argument(owned("short_videos", path[1])?.let { arr("short_videos").remove(it) } == true) }),
        r("GET", "short_videos/{}/recommend", { conclusion(pageContent(arr("short_videos").filter { it.asJsonObject["id"].asString != path[1] })) }),
        r("GET", "follow_short_videos", { conclusion(pageContent(arr("short_videos").filter { v -> arr("follows").any { it.asJsonObject["user"].asString == user?.get("id")?.asString && it.asJsonObject["target"] == v.asJsonObject["creatorId"] } })) }),
    )

    private fun Call.owned(name: String, id: String) = find(name, id)?.takeIf { user != null && it["creatorId"]?.asString == user["id"].asString }
    private fun Call.pageContent(list: List<JsonElement>) = JsonObject().apply { add("items", JsonArray().also { a -> page(list).forEach(a::add) }); addProperty("total", list.size) }
    private fun Call.playlist(p: JsonObject) = p.deepCopy().apply {
        add("programs", JsonArray().also { a -> page(p.getAsJsonArray("programmeIds").mapNotNull { find("programmes", it.asString) }).forEach(a::add) })
        add("creator", publicUser(find("users", p["creatorId"]?.asString)))
    }
    /** A stored trend (creatorId, programmeId/playlistId) as the app reads it: creator, programme and playlist as objects. */
    private fun trend(t: JsonObject) = t.deepCopy().apply {
        add("creator", publicUser(find("users", t["creatorId"]?.asString)))
        add("programme", find("programmes", t["programmeId"]?.asString)); add("playlist", find("playlists", t["playlistId"]?.asString))
    }
    private fun navigation(n: JsonObject, call: Call? = null) = n.deepCopy().apply {
        val ids = n.getAsJsonArray("programmeIds").map { it.asString }
        addProperty("total", ids.size)
        add("programFeeds", JsonArray().also { a -> (call?.page(ids.map { com.google.gson.JsonPrimitive(it) }) ?: ids.take(7).map { com.google.gson.JsonPrimitive(it) }).mapNotNull { find("programmes", it.asString) }
            .forEach { p -> a.add(p.deepCopy().apply { addProperty("programmeId", p["id"].asString); addProperty("name", p["title"].asString) }) } })
    }
    private fun resourceOf(id: String) = arr("programmes").flatMap { it.asJsonObject.getAsJsonArray("resources") ?: JsonArray() }
        .map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

    private fun handle(ex: HttpExchange) {
        val uri = ex.requestURI
        val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val params = decode(uri.rawQuery) + if (type.startsWith("application/x-www-form-urlencoded")) decode(raw) else emptyMap()
        val body = if (type.contains("json") && raw.isNotBlank()) runCatching { JsonParser.parseString(raw).asJsonObject }.getOrNull() ?: JsonObject() else JsonObject()
        val token = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }.map { it.trim() }.firstOrNull { it.startsWith("session=") }?.removePrefix("session=")
        val path = uri.path.trim('/').split('/')
        val held = if (path[0] == "ipfs" && path.size == 2) path[1] else params["arg"].takeIf { uri.path == "/api/v0/download" }
        held?.let { h -> synchronized(this) { if (arr("repo").none { it.asString == h }) arr("repo").add(h) } }
        // Every hash gets a generated silent WAV sent as audio/wav, whatever the hash; an IPFS
        // gateway returns the content stored under that hash, with its own type, and fails for
        // content it can't find.
        if (path[0] == "ipfs" && path.size == 2) return send(ex, 200, media(path[1]), "audio/wav")
        // The ipfs node's download: progress lines "current,total" up to the media's size.
        if (uri.path == "/api/v0/download") return media(params["arg"].orEmpty()).size.let { total ->
            synchronized(this) { arr("pins").add(params["arg"].orEmpty()); db.addProperty("totalIn", (db["totalIn"]?.asLong ?: 0L) + total) }
            send(ex, 200, (1..3).joinToString("") { "${total * it / 3},$total\n" }.toByteArray(), "text/plain") }
        val route = routes.firstOrNull { (method, pattern) ->
            val parts = pattern.split('/')
            method == ex.requestMethod && parts.size == path.size && parts.indices.all { parts[it] == "{}" || parts[it] == path[it] }
        } ?: return send(ex, 404, """{"success":false,"code":404,"message":"no such endpoint"}""".toByteArray(), "application/json")
        val json = if (type.contains("json") && raw.isNotBlank()) runCatching { JsonParser.parseString(raw) }.getOrNull() else null
        val reply = synchronized(this) { route.third(Call(ex, path, params, body, sessions[token], json)) }
        reply.cookie?.let { ex.responseHeaders.add("Set-Cookie", it) }
        send(ex, 200, reply.json.toString().toByteArray(), "application/json; charset=utf-8")
    }

    private fun decode(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.contains('=') }
        .associate { it.substringBefore('=').let { k -> URLDecoder.decode(k, "UTF-8") } to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** A short silent WAV, its length (in tenths of a second) taken from the hash. */
    private fun media(hash: String): ByteArray {
        val samples = 800 * (1 + (hash.hashCode() and 7))
        val out = java.io.ByteArrayOutputStream()
        fun int(v: Int, n: Int) = repeat(n) { out.write(v shr (8 * it) and 0xFF) }
        out.write("RIFF".toByteArray()); int(36 + samples, 4); out.write("WAVEfmt ".toByteArray())
        int(16, 4); int(1, 2); int(1, 2); int(8000, 4); int(8000, 4); int(1, 2); int(8, 2)
        out.write("data".toByteArray()); int(samples, 4); repeat(samples) { out.write(128) }
        return out.toByteArray()
    }

    fun start() = apply {
        http.createContext("/") { ex -> runCatching { handle(ex) }.onFailure { send(ex, 500, """{"success":false,"code":500,"message":"${it.message}"}""".toByteArray(), "application/json") } }
        http.start()
    }

    fun stop() = http.stop(0)

    companion object {
        private val gson = Gson()

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(port = args.firstOrNull()?.toInt() ?: 0).start()
            println(server.baseUrl)
        }
    }
}
