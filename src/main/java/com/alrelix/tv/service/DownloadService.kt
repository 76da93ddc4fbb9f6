/*
 * Runs program downloads inside an Android service driven by intent actions, with at most
 * maxDownloadCount resources downloading at once. onStartCommand dispatches each action to start,
 * stop, delete or query work. Each running resource owns a Chain stored in tasks under its `only`
 * key; resources beyond the limit wait in awaitQueue, and startAwait promotes them when a slot
 * frees. Progress is read from "current,total" lines in the response body. The program map is
 * persisted under TASKS through IOProxy, merged with the in-memory downloadings map, and reported
 * through QUERY_INFO_RESULT, QUERY_TASK_RESULT and QUERY_INFO_COMPLATED broadcasts.
 */
package com.alrelix.tv.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import androidx.lifecycle.LifecycleService
import android.net.ConnectivityManager
import app.support.AppSettings
import app.util.Log2
import app.util.removeMatching
import app.util.weakOf
import com.facebook.common.statfs.StatFsHelper
import com.alrelix.http.gson
import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.Chain.Companion.executing
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.rely.bindReceiver
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.storageType
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.support.IOProxy
import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class DownloadService : LifecycleService() {

    /**
     * Action strings select the branch in onStartCommand, I_ constants are extra keys, and TASKS
     * is the IOProxy key of the persisted HashMap<String, DProgram>, which is keyed by program id.
     */
    companion object {
        //启动下载
        const val START = "com.alrelix.tv.action.DOWNLOAD_START"
        /**
         * Cancels the given resources and removes them from both the in-memory map and the
         * persisted map.
         */
        const val DELETE = "com.alrelix.tv.action.DOWNLOAD_DELETE"

        //停止下载
        const val STOP = "com.alrelix.tv.action.DOWNLOAD_STOP"
        const val START_TO_DOWNLOAD = "com.alrelix.tv.action.TO_DOWNLOAD"
        const val STOP_ALL_DOWNLOAD_TASK = "com.alrelix.tv.action.STOP_ALL_DOWNLOAD_TASK"
        const val START_ALL_DOWNLOAD_TASK = "com.alrelix.tv.action.START_ALL_DOWNLOAD_TASK"
        /**
         * Answered by a QUERY_INFO_RESULT broadcast carrying every stored program under
         * I_DPROGRAMS.
         */
        const val QUERY_INFO = "com.alrelix.tv.action.DOWNLOAD_QUERY_INFO"
        const val START_FOREGROUND = "com.alrelix.tv.action.START_FOREGROUND"
        const val QUERY_INFO_RESULT = "com.alrelix.tv.action.DOWNLOAD_QUERY_INFO_RESULT"
        /**
         * Sent once a resource's download ends with state 0, carrying "resource" and, when the
         * resource is found in storage, I_DPROGRAM.
         */
        const val QUERY_INFO_COMPLATED = "com.alrelix.tv.action.DOWNLOAD_QUERY_INFO_COMPLATED"

        const val QUERY_TASK = "com.alrelix.tv.action.DOWNLOAD_QUERY_TASK"
        /**
         * The reply to QUERY_TASK carries running resources followed by waiting ones under
         * I_DTASKS.
         */
        const val QUERY_TASK_RESULT = "com.alrelix.tv.action.DOWNLOAD_QUERY_TASK_RESULT"
        const val START_RESOURCE = "com.alrelix.tv.action.DOWNLOAD_START_RESOURCE"

        const val I_DPROGRAMS = "DPrograms"
        const val I_DPROGRAM = "DProgram"
        const val I_DPROGRAM_TO_DOWNLOAD = "DProgramToDownload"
        const val I_DTASKS = "DTASKS"

        const val C_PROGRAM = "CProgram"
        const val TASKS = "setting-DOWNLOAD_TASK"
        const val TAG = "DSERVICE"
        const val TAG1 = "NewworkChanged-DOWNLOAD"
    }

    /**
     * Created lazily, registered in onCreate and unregistered in onDestroy.
     */
    private val downloadSizeReceiver by lazy {
        createDownloadSizeReceiver(this)
    }

    /**
     * `field.also` captures the old value as `it` before the assignment, so the callback receives
     * (old, new); for example, a change from 2 to 4 calls onDownloadMaxSizeChange(2, 4).
     */
    internal var maxDownloadCount = AppSettings.maxDownloadCount
        set(value) {
            field.also {
                field = value
                onDownloadMaxSizeChange(it, value)
            }
        }
    /**
     * Resources that have a task, in the order they joined; onDownloadMaxSizeChange pauses from
     * the front of this list.
     */
    private val downloadingResource by lazy {
        ArrayList<DResource>()
    }
    /**
     * FIFO of resources waiting for a slot; resources paused by a lower limit are pushed to the
     * head so they resume first.
     */
    private val awaitQueue by lazy {
        ArrayList<DResource>()
    }
    private var isBind: Boolean = false
    /**
     * The map's size is the number of occupied download slots compared against maxDownloadCount.
     */
    private val tasks: HashMap<String, Chain<*>> by lazy { HashMap() }//正在下载的任务
    /**
     * In-memory programs keyed by program id; their resource objects are the ones handed to
     * download.
     */
    private val downloadings: HashMap<String, DProgram> by lazy {
        HashMap<String, DProgram>()
    }//正在下载的DPrograms

    private var hasStartByUser: Boolean = false
    private var hasStartNoification: Boolean = false

    override fun bindService(
        service: Intent,
        conn: ServiceConnection,
        flags: Int,
    ): Boolean {
        isBind = true
        return super.bindService(service, conn, flags)
    }

    /**
     * 创建前台服务
     */
    private fun addForeground() {
        // The channel and foreground notification are created only on API 26 and above, and only
        // once per service instance because of hasStartNoification; sound, vibration and lights
        // are turned off on the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!hasStartNoification) {
                val notificationManager =
                    app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val NOTIFICATION_CHANNEL_ID =
                    app.packageName
                val channelName: CharSequence =
                    app.getString(R.string.app_name)// App Name
                val notificationImportance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel =
                    NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, notificationImportance)
                notificationChannel.enableVibration(false)
                notificationChannel.enableLights(false)
                notificationChannel.setSound(null, null)
                notificationManager.createNotificationChannel(notificationChannel)
                // Id 1 is the foreground notification id, and the notification is posted on the
                // channel named after the package.
                startForeground(
                    1,
                    Notification.Builder(applicationContext, app.packageName).setOnlyAlertOnce(
                        true
                    ).setSound(null).build()
                )
                hasStartNoification = true
            }
        }
    }

    /**
     * Cancels any running task for the resource and strips matching entries from the waiting
     * queue. It returns true only when a task existed, which callers use to decide whether to
     * promote a queued resource.
     */
    @Synchronized
    private fun cancel(resource: DResource): Boolean {
        val result = removeFromTasks(resource.only)

        if (result) {
            Log2.debug("do cancelDownload:" + resource.episode, TAG)
        }

        awaitQueue.removeMatching(cancelMatcher(resource))
        return result
    }

    /**
     * For each resource, it cancels the resource, then removes it from both the in-memory map and
     * the persisted map, dropping programs left without resources. It then starts
     * deleteDownloadTask(data) in a coroutine, broadcasts the remaining stored programs, saves the
     * map and promotes one more waiting resource.
     */
    @Synchronized
    private fun deleteDownload(data: Collection<DResource>) {
        Log2.debug("deleteDownload:" + data, TAG)

        val map =
            IOProxy[TASKS, HashMap<String, DProgram>()]
        data.forEach { resource ->

            if (cancel(resource)) startAwait()

            downloadings[resource.programId]?.let { program ->
                program.resources.removeMatching(removeFromDownloadingsMatcher(resource, this, map))
                if (program.resources.isEmpty()) downloadings.remove(resource.programId)
            }
            map[resource.programId]?.let { program ->
                program.resources.removeMatching(removeFromStoredTasksMatcher(resource, this, map))
                if (program.resources.isEmpty()) map.remove(resource.programId)
            }

        }

        launchCoroutine(block = deleteDownloadTask(data))

        sendDownloadInfo(map.values)
        // The map is written back only after all removals, so one write covers the whole batch.
        IOProxy[TASKS] = map //写入设置

        startAwait()
    }
    /**
     * 开始下载ddl
     */
    @Synchronized
    private fun download(resource: DResource) {
        hasStartByUser = true
        when (tasks.size >= maxDownloadCount && tasks[resource.only] == null) {
            true -> joinToAwaitQueue(resource)
            else -> {//开始下载
                awaitQueue.removeMatching(downloadMatcher(resource))
                joinToDownloading(resource)
            }

        }
        Log2.debug("reday ", "download_" + TAG)
    }

    /**
     * A missing or non-Boolean "cancel" entry counts as not cancelled.
     */
    private fun isCancel(box: Box) = box["cancel"] as? Boolean ?: false

    /**
     * 添加到预备队列
     */
    @Synchronized
    private fun joinToAwaitQueue(resource: DResource, isHeader: Boolean = false) {
        resource.downloading = true
        resource.isWait = true
        when (isHeader) {
            true -> awaitQueue.add(0, resource)
            else -> awaitQueue.add(resource)
        }
        Log2.debug(gson.toJson(awaitQueue), "AwaitQueueAdd")
    }

    /**
     * 添加到正在下载的队列，并执行ddl
     */
    @Synchronized
    private fun joinToDownloading(resource: DResource) {
        var ddl = tasks[resource.only]
        if (ddl != null) {
            resource.downloading = true
            resource.isWait = false
            Log2.debug(
                "task is exist,and isExecuting:" + ddl.executing,
                "download_" + TAG
            )
        }
        //不存在ddl则重新创建
        if (ddl == null) {
            ddl = chain(
                resourceHashStep(
                    resource
                )
            ).then(downloadBodyStep())
                .end { body: ResponseBody? ->
                    Log2.debug("task response, resource:" + resource, "download_" + TAG)
                    // While this chain is still the registered task, clears any cancel flag left on
                    // the box, so the read loop below runs for this call.
                    synchronized(this@DownloadService) {
                        if (tasks[resource.only]?.getBox() === this) setCancel(false)
                    }

                    // The stream is kept outside the try block so the finally block can close it
                    // even when reading throws.
                    var inputStream: InputStream? = null

                    try {

                        inputStream = body?.byteStream()
                        val reader =
                            BufferedReader(InputStreamReader(inputStream))

                        var line: String? = null
                        // The loop ends at the end of the stream or as soon as removeFromTasks
                        // sets the cancel flag on this chain's box.
                        while (reader.readLine()?.also { line = it } != null && !isCancel(this)) {
                            // Each line must have exactly two comma-separated fields, and
                            // non-numeric fields read as 0. Example: "1048576,5242880" raises
                            // progress to 1048576 if it was lower and sets total to 5242880.
                            // Progress never moves backwards, and a total of 0 is ignored.
                            val strings = line?.split(",")
                            if (strings != null && strings.size == 2) {
                                val currentSize = strings[0].toLongOrNull().run {
                                    if (this == null) 0L else this
                                }

                                val totalSize = strings[1].toLongOrNull().run {
                                    if (this == null) 0L else this
                                }

                                if (currentSize > resource.progress)
                                    resource.progress = currentSize
                                if (totalSize > 0) resource.total = totalSize
                            }

                        }
                        inputStream?.close()
                        reader.close()
                        // Saves and broadcasts the final progress before the completion check,
                        // which only fires for resources whose state is 0.
                        queryDownloadInfo()
                        noticeComplated(resource)
                        Log2.debug("task done", "download_$TAG")
                    } catch (e: Exception) {
                        Log2.error(e, "download_$TAG")
                    } finally {
                        // Clears both flags whether the read ended normally, by cancel or by an
                        // exception.
                        resource.downloading = false
                        resource.isWait = false
                        Log2.debug("task finally " + resource, "download_$TAG")
                        try {
                            inputStream?.close()
                        } catch (e: Exception) {
                            Log2.errorOn(this, e)
                        }
                    }


                }
            // 10 * 60 * 1000 = 600000 ms, so a chain still running after ten minutes is handed to
            // downloadTimeoutHandler.
            ddl.onTimeout(10 * 60 * 1000L, downloadTimeoutHandler(this, resource))
            // A finished, failed or timed-out chain frees its slot for the next queued resource
            // (unless a newer chain already took its key).
            ddl.onFinally { synchronized(this@DownloadService) { if (tasks[resource.only]?.getBox() === this && removeFromTasks(resource.only)) startAwait() } }
            // The chain is registered only after its handlers are attached, so tasks never holds a
            // chain without them.
            tasks[resource.only] = ddl
        }
        if (!downloadingResource.contains(resource)) {
            downloadingResource.add(resource)
        }
        // Avoids calling a chain that is already running, which happens when download is repeated
        // for an active resource.
        if (!ddl.executing) {
            // minSurplusSize is treated as GiB. Converting to Long before multiplying matters: for
            // 2, the result is 2 * 1024^3 = 2147483648, which exceeds Int.MAX_VALUE.
            if (StatFsHelper.getInstance().getAvailableStorageSpace(storageType) > AppSettings.minSurplusSize.toLong() * 1024 * 1024 * 1024) {
                ddl.call()
            } else {
                // Not enough space, so the task just registered is cancelled and removed instead
                // of called.
                cancel(resource)
            }

        }
    }

    /**
     *
     * @return 返回新增的DResource
     */
    @Synchronized
    private fun mergeTo(
        program: DProgram,
        targetMap: HashMap<String, DProgram>,
        replace: Boolean = false,
    ): List<DResource> {
        var p = targetMap[program.id]
        if (p == null) {
            targetMap[program.id] = program
            return program.resources
        }
        val newResources = ArrayList<DResource>()
        program.resources.forEach { r1 ->
            val r2 = p.resources.firstOrNull { it.only == r1.only }
            if (r2 == null) {
                newResources.add(r1)
            } else if (replace) {
                r2.progress = r1.progress
                r2.total = r1.total
                r2.downloading = r1.downloading
            }
        }
        if (newResources.isNotEmpty()) {
            p.resources.addAll(newResources)
        }
        return newResources
    }

    /**
     * Only resources with state 0 are reported. The stored program is found by resource key, not
     * by program id.
     */
    private fun noticeComplated(resource: DResource) {
        if (resource.state != 0) return
        val intent = Intent(QUERY_INFO_COMPLATED)
        intent.putExtra("resource", resource as Parcelable)
        val dProgram = IOProxy[TASKS, HashMap<String, DProgram>()].values
            .firstOrNull { p -> p.resources.any { it.only == resource.only } }
        if (dProgram != null) {
            val program = dProgram.copy(resource)
            intent.putExtra(I_DPROGRAM, program as Parcelable)
        }

        sendBroadcast(intent)
    }

    /**
     * Does nothing while no task runs or the limit is unchanged. When the limit grows, startAwait
     * is called once per new slot; for 2→4 with three waiting, two resources start. When it
     * shrinks, the oldest running resources are moved to the head of the queue until the task
     * count fits; for 4→2 with four tasks, the two oldest are paused.
     */
    private fun onDownloadMaxSizeChange(oldSize: Int, newSize: Int) {
        Log2.debug(
            "oldSize = " + oldSize + "   newSize = " + newSize,
            "onDownloadMaxSizeChange"
        )

        if (tasks.isEmpty())
            return
        if (oldSize == newSize) return

        // 限制数量大于原数量，继续下载预备队列中的视频
        if (newSize > oldSize && awaitQueue.isNotEmpty()) {
            val sub = newSize - oldSize

            for (i in 0 until sub) {
                Log2.debug(
                    "add " + i,
                    "onDownloadMaxSizeChange"
                )
                startAwait()
            }
        }

        // 限制数量小于原数量，将多出的任务移回预备队列
        if (newSize < oldSize) {
            val sub = oldSize - newSize

            for (i in 0 until sub) {
                if (tasks.size > newSize) {
                    Log2.debug(
                        "pause " + i,
                        "onDownloadMaxSizeChange"
                    )
                    // removeFromTasks also drops the resource from downloadingResource, so each
                    // pass picks the next oldest.
                    downloadingResource.firstOrNull()?.let {
                        removeFromTasks(it.only)
                        joinToAwaitQueue(it, true)
                    }
                }
            }
        }
    }

    /**
     * 查询下载信息，主要是进度
     */
    @Synchronized
    private fun queryDownloadInfo() {
        updateDownloadInfo()
        val programs = IOProxy[TASKS, HashMap<String, DProgram>()].values
        sendDownloadInfo(programs)
    }

    /**
     * 查询正在下载的任务
     */
    @Synchronized
    private fun queryDownloadingTask() {

        val map =
            IOProxy[TASKS, HashMap<String, DProgram>()]
        downloadings.forEach { entry ->
            mergeTo(entry.value, map, true)

        }
        val intent = Intent(QUERY_TASK_RESULT)
        val list = ArrayList<DResource>()
        tasks.forEach { task ->

            map.values.forEach { program ->
                val resource = program.resources.firstOrNull { r -> r.only == task.key }
                resource?.let {
                    it.downloading=true
                    it.isWait = false
                    list.add(it)
                }
            }
        }
        list.addAll(awaitQueue)
        if (!list.isNullOrEmpty()) {
            Log2.debug("queryTask " + list, "TASK_" + "${TAG}")
        }
        intent.putParcelableArrayListExtra(I_DTASKS, list)
        sendBroadcast(intent)
    }

    @Synchronized
    private fun removeFromTasks(key: String): Boolean {
        tasks[key]?.getBox()?.setCancel(true)
        downloadingResource.removeMatching(removeFromTasksMatcher(key))
        val result = tasks.remove(key)
        return result != null
    }

    private fun sendDownloadInfo(programs: Collection<DProgram>) {
        val intent = Intent(QUERY_INFO_RESULT)
        intent.putParcelableArrayListExtra(I_DPROGRAMS, ArrayList(programs.toTypedArray().toList()))
        sendBroadcast(intent)
    }

    /**
     * Stores the flag that isCancel reads from the chain's box.
     */
    private fun Box.setCancel(value: Boolean) {
        put("cancel", value)
    }

    /**
     * 全部恢复
     */
    private fun startAllDownloadTask() {
        Log2.debug("START ALL RASK", TAG)
        updateDownloadInfo()
        val programs = IOProxy[TASKS, HashMap<String, DProgram>()].values
        programs.forEach { program ->
            program.resources.forEach { resource ->
                if (resource.state != 0)
                    startDownloadResource(program, arrayListOf(resource))
            }
        }
    }

    /**
     * 开始预备队列中的下载任务
     */
    @Synchronized
    private fun startAwait() {
        if (awaitQueue.isNotEmpty() && tasks.size < maxDownloadCount) {
            val task = awaitQueue.first()
            download(task)
            awaitQueue.remove(task)
            Log2.debug(gson.toJson(task), "AwaitQueueStart")

        }
    }

    /**
     * After merging, download is called for every resource of the tracked program, including
     * resources added by earlier starts.
     */
    private fun startDownload(program: DProgram) {
        Log2.debug("startDownload:" + program, TAG)

        mergeTo(program, downloadings)
        // Every resource of the given program is passed to download; resources that already have
        // a task are not queued.
        downloadings[program.id]?.let { entry ->
            entry.resources.forEach { resource -> download(resource) }
        }
        queryDownloadInfo()
    }

    private fun startDownloadResource(program: DProgram, resourceList: List<DResource>) {
        // Starts each tracked resource whose `only` equals one in resourceList.
        Log2.debug("startDownload:" + program, TAG)

        // mergeTo keeps existing entries, so the resources downloaded are the tracked instances in
        // downloadings, matched by key, not the objects in resourceList.
        mergeTo(program, downloadings)
        downloadings.forEach { entry ->
            entry.value.resources.forEach {
                    resource -> if (resourceList.any { it.only == resource.only }){
                 download(resource)
            }
            }
        }
        queryDownloadInfo()
    }

    /**
     * 暂停
     */
    private fun stopAllDownloadTask() {
        Log2.debug("STOP ALL RASK", TAG)
        updateDownloadInfo()
        val programs = IOProxy[TASKS, HashMap<String, DProgram>()].values
        programs.forEach { program ->
            program.resources.forEach { resource -> cancel(resource) }
        }

    }

    /**
     * Cancels each resource of the given program without refilling slots, then reports.
     */
    private fun stopDownload(program: DProgram) {
        Log2.debug("stopDownload:" + program, TAG)

        program.resources.forEach { resource ->
            cancel(resource)
        }
        queryDownloadInfo()
    }


    /**
     * Registers the program's new resources in memory and reports without starting any download.
     */
    private fun toDownload(program: DProgram) {
        hasStartByUser = true
        Log2.debug("toDownload:" + program, TAG)

        mergeTo(program, downloadings)

        queryDownloadInfo()

    }

    /**
     * 更新下载信息状态并写入设置
     */
    @Synchronized
    private fun updateDownloadInfo() {
        val infos =
            IOProxy[TASKS, HashMap<String, DProgram>()]
        downloadings.forEach { entry ->
            mergeTo(entry.value, infos, true)
        }
        infos.values.forEach { program ->
            program.resources.forEach { resource ->
                resource.downloading = tasks.containsKey(resource.only)
                resource.isWait = awaitQueue.any { it.only == resource.only }
            }
        }
        infos.entries.removeAll { it.value.resources.isEmpty() }
        IOProxy[TASKS] = infos
    }

    /**
     * Enters the foreground when the bind intent asks for it, and hands clients a binder through
     * which they reach the service.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        if (intent.getBooleanExtra(START_FOREGROUND, false)) addForeground()
        return DownloadBinder(this)
    }


    /**
     * Listens for connectivity changes and for limit changes sent under the
     * "keySet.ACTION_DOWNLOAD_MAX_SIZE_CHANGE" action.
     */
    override fun onCreate() {
        super.onCreate()
        Log2.debug("onCreate", "downloadReceiver")
        bindReceiver(networkChangedListener(this), ConnectivityManager.CONNECTIVITY_ACTION)

        registerReceiver(
            downloadSizeReceiver,
            IntentFilter("keySet.ACTION_DOWNLOAD_MAX_SIZE_CHANGE")
        )
    }

    /**
     * recycle runs before unregistering so the in-memory state is persisted while the service is
     * still usable.
     */
    override fun onDestroy() {

        recycle()
        unregisterReceiver(downloadSizeReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        // A null or empty intent action falls back to the "action" string extra.
        intent?.let { it ->
            val action = it.action?.takeIf { s -> s.isNotEmpty() } ?: it.getStringExtra("action")


            Log2.debug("action:" + action, TAG)
            when (action) {
                // Starts every resource of the program sent under I_DPROGRAM.
                START -> {//开始下载
                    (it.extras?.getParcelable(I_DPROGRAM) as DProgram?)?.let { program ->
                        startDownload(program)
                    }
                }
                // Stops either a whole program sent under I_DPROGRAM, a list of resources sent
                // under I_DTASKS, or both.
                STOP -> {
                    //暂停下载
                    (it.extras?.getParcelable(I_DPROGRAM) as DProgram?)?.let { program ->
                        stopDownload(program)
                    }
                    (it.extras?.getParcelableArrayList<DResource>(I_DTASKS))?.let {
                        it.forEach { resource ->
                            cancel(resource)
                        }
                    }

                    // Fills the slots freed by the cancellations before reporting.
                    while (awaitQueue.isNotEmpty() && tasks.size < maxDownloadCount) startAwait()
                    queryDownloadInfo()
                }
                START_TO_DOWNLOAD -> {//非开始下载，只更新数据库
                    (it.extras?.getParcelable(I_DPROGRAM) as DProgram?)?.let { program ->
                        toDownload(program)
                    }
                }
                // When both extras are present, deleteDownload runs once for each.
                DELETE -> {//删除下载任务
                    (it.extras?.getParcelable(I_DPROGRAM) as DProgram?)?.let { program ->
                        deleteDownload(program.resources)
                    }
                    (it.extras?.getParcelableArrayList<DResource>(I_DTASKS))?.let {
                        deleteDownload(it)
                    }
                }
                QUERY_INFO -> {//查询下载信息
                    queryDownloadInfo()
                }
                QUERY_TASK -> {//查询下载任务
                    queryDownloadingTask()
                }
                STOP_ALL_DOWNLOAD_TASK -> {//全部暂停
                    stopAllDownloadTask()

                }

                START_ALL_DOWNLOAD_TASK -> {
                    startAllDownloadTask()
                }

                START_RESOURCE -> {
                    (it.extras?.getParcelable(I_DPROGRAM) as DProgram?)?.let { program ->
                        startDownloadResource(program, program.resources)
                    }
                }

            }
        }
        // The foreground request is handled after the action, whichever action was sent.
        intent?.let {
            if (it.getBooleanExtra(START_FOREGROUND, false)) {
                addForeground()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        isBind = false
        return super.onUnbind(intent)
    }

    /**
     * Every chain's cancel flag is set, then tasks is cleared so updateDownloadInfo saves every
     * resource as not downloading, and only then is downloadings emptied. runCatching suppresses
     * any exception from these steps.
     */
    fun recycle() {
        runCatching {
            tasks.values.forEach { it.getBox()?.setCancel(true) }
            tasks.clear()
            updateDownloadInfo()
            downloadings.clear()
        }
    }

    /**
     * Bound clients reach the service instance through the `service` property.
     */
    class DownloadBinder(private val _service: DownloadService) : Binder() {
        val service: DownloadService get() = weakOf(_service).value
    }
}
