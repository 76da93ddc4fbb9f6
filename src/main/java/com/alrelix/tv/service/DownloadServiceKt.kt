/*
 * Turns Program, ShortVideo and resource entities into DProgram and DResource descriptors, and
 * sends them to DownloadService as intents tagged with an "action" string. Start requests go
 * through startWithAvailableStorageSpace, which runs the sending block only when free storage
 * exceeds AppSettings.minSurplusSize gigabytes. Stop, delete and query requests skip that check.
 * ofProgram, ofResource and ofShortVideo build descriptors from entities, and toProgram,
 * toResource and toShortVideo map them back. service() delivers each intent and retries as a
 * foreground start on Android O and later.
 */
package com.alrelix.tv.service

import android.app.Service
import android.content.Context
import android.os.Build
import app.support.AppSettings
import app.support.downloadCount
import app.util.Log2
import com.facebook.common.statfs.StatFsHelper
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import com.alrelix.tv.model.entity.ResourceData
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.rely.storageType
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startService

/**
 * Nothing is sent when the program id is null or empty, because ofProgram then returns null.
 */
fun Context.cancel(
    program: Program,
    resourceData: ResourceData? = null,
    vararg resources: Resource
) {
    ofProgram(program, resourceData, *resources)?.let {
        cancel(it)
    }
}

/**
 * A missing id returns false before downloadCount runs. Otherwise downloadCount is called before
 * the storage check, so it still counts when storage is short and false is returned.
 */
fun Context.toDownload(program: DProgram): Boolean {
    if (program.id.isNullOrEmpty()) return false
    downloadCount(program)
    return startWithAvailableStorageSpace(true) {
        service<DownloadService>(
            "action" to "com.alrelix.tv.action.TO_DOWNLOAD",
            "DProgram" to program
        )
    }
}

/**
 * Both branches apply the same id and storage checks and differ only in the action sent:
 * TO_DOWNLOAD or DOWNLOAD_START_RESOURCE.
 */
fun Context.download(program: DProgram, isToDownload: Boolean): Boolean {
    return if (isToDownload) toDownload(program)
    else downloadResource(program)
}

fun Context.cancel(vararg dResource: DResource) {
    Log2.debug("ready cancel ${dResource.size}", "DSERVICE")
    val tasks = arrayListOf<DResource>()
    // Resources with an empty `only` are dropped. The stop intent is still sent when every
    // resource is filtered out, carrying an empty list.
    dResource.forEach {
        if (it.only.isNotEmpty()) {
            tasks.add(it)
        }
    }
    service<DownloadService>("action" to "com.alrelix.tv.action.DOWNLOAD_STOP", "DTASKS" to tasks)
}

fun Context.cancel(program: DProgram) {
    if (!program.id.isNullOrEmpty())
        service<DownloadService>(
            "action" to "com.alrelix.tv.action.DOWNLOAD_STOP",
            "DProgram" to program
        )
}

fun Context.queryDownloadTask() {
    service<DownloadService>("action" to "com.alrelix.tv.action.DOWNLOAD_QUERY_TASK")
}

/**
 * A null descriptor (empty id) shows the bad-resource toast and returns false. Otherwise storage
 * is checked here and again inside downloadResource, and the returned value is this outer check's
 * result.
 */
fun Context.download(shortVideo: ShortVideo, resourceData: ResourceData? = null): Boolean {
    ofShortVideo(shortVideo, resourceData)?.let {
        return startWithAvailableStorageSpace {
            downloadResource(it)
        }
    }
    shortToastRes(this, R.string.can_not_download_bad_reosuce)
    return false
}

fun Context.delete(program: DProgram) {
    if (!program.id.isNullOrEmpty())
        service<DownloadService>(
            "action" to "com.alrelix.tv.action.DOWNLOAD_DELETE",
            "DProgram" to program
        )
}

/**
 * Unlike the DResource cancel, this sends every given resource without filtering.
 */
fun Context.delete(vararg resources: DResource) {
    service<DownloadService>(
        "action" to "com.alrelix.tv.action.DOWNLOAD_DELETE",
        "DTASKS" to arrayListOf(*resources)
    )
}

/**
 * Callers pass toast = false to suppress the low-space message; the return value still reports
 * whether storage sufficed.
 */
fun Context.startAllDownloadTask(toast: Boolean = true): Boolean {
    return startWithAvailableStorageSpace(toast) {
        service<DownloadService>(
            "action" to "com.alrelix.tv.action.START_ALL_DOWNLOAD_TASK"
        )
    }
}

fun Context.stopAllDownloadTask() {
    service<DownloadService>(
        "action" to "com.alrelix.tv.action.STOP_ALL_DOWNLOAD_TASK"
    )
}

fun Context.queryDownloadInfo() {
    service<DownloadService>(
        "action" to "com.alrelix.tv.action.DOWNLOAD_QUERY_INFO"
    )
}

fun Context.downloadResource(program: DProgram): Boolean {
    Log2.debug("start download $program", "DOWNLOAD")
    if (program.id.isNullOrEmpty()) return false
    downloadCount(program)
    return startWithAvailableStorageSpace {
        service<DownloadService>(
            "action" to "com.alrelix.tv.action.DOWNLOAD_START_RESOURCE",
            "DProgram" to program
        )
    }
}

/**
 * Keeps all metadata, including isProgram, and replaces only the resource list with the given
 * items.
 */
fun DProgram.copy(vararg resources: DResource): DProgram {
    return DProgram(
        id,
        title,
        horizontalCover,
        verticalCover,
        episodesCount,
        arrayListOf(*resources),
        isProgram
    )
}

fun DProgram.copy(resources: List<DResource>): DProgram {
    // Copies the list into a new ArrayList, so the DProgram does not hold the caller's list
    // object.
    val tasks = arrayListOf<DResource>()
    tasks.addAll(resources)
    return DProgram(
        id,
        title,
        horizontalCover,
        verticalCover,
        episodesCount,
        tasks,
        isProgram
    )
}

fun Context.delete(
    program: Program,
    resourceData: ResourceData? = null,
    vararg resources: Resource
) {
    ofProgram(program, resourceData, *resources)?.let {
        delete(it)
    }
}

fun Context.delete(
    program: Program,
    vararg resources: DResource
) {
    ofProgram(program, *resources)?.let {
        delete(it)
    }
}

/**
 * Returns null when ofProgram yields nothing, otherwise the outer storage check's result. toast
 * affects only this outer check; the inner downloadResource uses its default toast.
 */
fun Context.download(
    program: Program,
    resourceData: ResourceData? = null,
    toast: Boolean = true,
    vararg resources: Resource
): Boolean? {
    return ofProgram(program, resourceData, *resources)?.let {
        startWithAvailableStorageSpace(toast) {
            downloadResource(it)
        }
    }
}

/**
 * Each Resource expands into one DResource per ResourceData, and resources with no id or no data
 * are skipped. With a resourceData given, three resources produce three DResources, one per
 * resource.
 */
fun ofProgram(
    program: Program,
    resourceData: ResourceData? = null,
    vararg resources: Resource
): DProgram? {
    if (!program.id.isNullOrEmpty()) {
        val dtasks = arrayListOf<DResource>()
        // Falls back to the program's own resources when none are given
        val resrouces =
            if (resources.isNullOrEmpty()) program.resources ?: listOf() else resources.toList()

        // The `?: ""` fallback is unreachable here, since the enclosing check guarantees a
        // non-empty id.
        resrouces.forEach { resrouce ->
            ofResource(program.id ?: "", resrouce, resourceData)?.let {
                dtasks.addAll(it)
            }
        }
        return DProgram(
            program.id!!,
            program.title ?: "",
            program.horizontalCover ?: "",
            program.verticalCover ?: "",
            program.episodesCount,
            dtasks,
            true
        )
    }
    return null
}

/**
 * Wraps already-built DResources as they are, with no filtering by id.
 */
fun ofProgram(
    program: Program,
    vararg resources: DResource
): DProgram? {
    if (!program.id.isNullOrEmpty()) {
        return DProgram(
            program.id!!,
            program.title ?: "",
            program.horizontalCover ?: "",
            program.verticalCover ?: "",
            program.episodesCount,
            arrayListOf(*resources),
            true
        )
    }
    return null
}

fun ofResource(
    programId: String,
    resource: Resource,
    resourceData: ResourceData? = null
): ArrayList<DResource>? {
    // A given resourceData replaces the resource's own data list with a one-element list.
    val resources = resourceData?.let { arrayListOf(it) } ?: resource.data

    if (resource.id.isNullOrEmpty() || resources.isNullOrEmpty()) {
        return null
    }
    val dtasks = arrayListOf<DResource>()
    // Each DResource gets 0 as its third argument and false for both flags. rdata.size fills both
    // the fourth and the eleventh argument.
    resources.forEach { rdata ->
        dtasks.add(
            DResource(
                resource.id!!,
                programId,
                0.toLong(),
                rdata.size,
                rdata.hash ?: "",
                rdata.display,
                resource.episode,
                resource.duration,
                false,
                false,
                rdata.size,
                rdata.displayName,
                resource.integral
            )
        )
    }
    return dtasks
}


/**
 * The short video's id fills both id slots of each DResource, and its cover fills both cover
 * fields. episodesCount is fixed at 1 and isProgram is false. Null resources give an empty list,
 * unlike ofResource, which returns null.
 */
fun ofShortVideo(shortVideo: ShortVideo, resourceData: ResourceData? = null): DProgram? {
    if (shortVideo.id.isNullOrEmpty()) {
        return null
    }

    val resources = resourceData?.let { arrayListOf(it) } ?: shortVideo.resources
    val dTasks = arrayListOf<DResource>()
    resources?.forEach {
        dTasks.add(
            DResource(
                shortVideo.id!!, shortVideo.id!!, 0, 0, it.hash ?: "", it.display, 0,
                shortVideo.duration.toLong(), false, false, it.size, it.displayName, 0
            )
        )
    }
    return DProgram(
        shortVideo.id,
        shortVideo.title ?: "",
        shortVideo.cover ?: "",
        shortVideo.cover ?: "",
        1,
        dTasks,
        false
    )
}

fun Context.delete(
    program: DProgram,
    vararg resources: DResource
) {

    // `?: return` drops the call when the DProgram has no id. The Program built here has no
    // resources, so only the given DResources reach delete.
    delete(toProgram(program) ?: return, *resources)
}

fun toProgram(program: DProgram, dResource: List<DResource>? = null): Program? {
    if (!program.id.isNullOrEmpty()) {
        // A null or empty list gives a Program with an empty resource list rather than null.
        val resources = if (dResource.isNullOrEmpty()) {
            arrayListOf<Resource>()
        } else toResource(*dResource.toTypedArray())

        return Program(
            id = program.id,
            title = program.title,
            horizontalCover = program.horizontalCover,
            verticalCover = program.verticalCover,
            resources = resources
        )
    }
    return null
}

fun toResource(vararg dResource: DResource): List<Resource> {
    val resources = arrayListOf<Resource>()
    // DResources with an empty id are skipped. Each remaining one becomes a Resource holding a
    // single ResourceData, and a null integral becomes 0.
    dResource.forEach { dTask ->
        if (dTask.id.isNotEmpty()) {
            resources.add(
                Resource(
                    dTask.id,
                    ResourceData(
                        dTask.hash,
                        dTask.display,
                        dTask.size,
                        dTask.displayName
                    ).let {
                        arrayListOf(it)
                    },
                    dTask.episode,
                    dTask.duration,
                    dTask.integral ?: 0
                )
            )
        }
    }
    return resources
}

fun toShortVideo(dProgram: DProgram): ShortVideo? {
    if (!dProgram.id.isNullOrEmpty()) {
        // Only the first converted resource's data is kept. If no resource converts, resources
        // stays null.
        val data = toResource(*dProgram.resources.toTypedArray()).firstOrNull()
        return ShortVideo(
            id = dProgram.id,
            cover = if (dProgram.horizontalCover.isNotEmpty()) dProgram.horizontalCover else dProgram.verticalCover,
            title = dProgram.title,
            resources = data?.data?.toMutableList()
        )
    }
    return null
}

// From Android O on, starting a background service may fail; then it is started as a foreground service
inline fun <reified T : Service> Context.service(vararg params: Pair<String, Any?>) {
    // On O and later, a startService that throws is retried with startForegroundService, adding a
    // START_FOREGROUND extra set to true. Earlier versions start it directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (runCatching { startService<T>(*params) }.isFailure) {
            startForegroundService(
                intentFor<T>(
                    *params, "com.alrelix.tv.action.START_FOREGROUND" to true
                )
            )
        }
    } else startService<T>(*params)
}

// Runs the block only if free storage exceeds the configured minimum (in GB)
private fun Context.startWithAvailableStorageSpace(
    toast: Boolean = true,
    blo: Context.() -> Unit
): Boolean {
    // toLong comes before the multiplications, so the product cannot overflow Int. For example,
    // minSurplusSize 2 gives 2 × 1024³ = 2147483648 bytes, and the free space must be strictly
    // greater than that.
    val isStorageEnough = StatFsHelper.getInstance().getAvailableStorageSpace(storageType) >
            AppSettings.minSurplusSize.toLong() * 1024 * 1024 * 1024
    if (isStorageEnough) blo() else {
        if (toast) shortToastRes(this, R.string.space_not_enough_to_download)
    }
    // Reports only the storage check; it does not reflect whether the block succeeded.
    return isStorageEnough
}
