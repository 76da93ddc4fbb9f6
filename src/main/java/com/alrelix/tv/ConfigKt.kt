/*
 * Collects the app's startup setup as top-level functions, most of them extensions on App or
 * Context, each configuring one library: image picking and cropping, HTTP with host refresh,
 * logging, analytics, crash reporting, Fresco caching, video playback, push tags, screen casting,
 * IPFS and pull-to-refresh. Top-level values, read once from a ReleaseServiceConfig instance, give
 * the rest of the package its API hosts, report URL, keys, encoded data and peer addresses. Among
 * these functions only lelinkInit writes shared state, lelinkService, so it must run before any
 * code reads that property.
 */
package com.alrelix.tv

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.bilibili.boxing.BoxingCrop
import com.bilibili.boxing.BoxingMediaLoader
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkSetting
import com.alrelix.http.config.HttpConfig
import com.alrelix.http.createService
import com.alrelix.ipfs.ipfsHttp
import com.alrelix.rely.cache
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.tv.api.ApiHost
import api.MiscApi
import app.support.AppSettings
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.ui.component.boxing.BoxingCropper
import com.alrelix.tv.ui.component.boxing.BoxingImageLoader
import com.alrelix.tv.ui.component.player.exo.ExoMediaSourceInterceptor
import app.util.Log2
import app.util.LoggerRegistry
import app.util.decodeBase64
import com.alrelix.view.anko.AnkoActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.stat.StatConfig
import com.tencent.stat.StatService
import java.io.File
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.exo2.ExoSourceManager

//app配置信息
val serviceConfig = ReleaseServiceConfig()
//接口域名
val API_HOSTS = serviceConfig.apiUrls
//报告地址
val REPORT_API = serviceConfig.reportUrl
//秘钥
val privateKey = serviceConfig.privateKey
//公钥
val publicKey = serviceConfig.publicKey
//swarmkey文字
val swarmkeyWord = serviceConfig.encodedData
//ipfs公共节点
val BOOTSTRAPS = serviceConfig.peerAddresses

/**
 * Assigned only by lelinkInit; reading it before that call throws
 * UninitializedPropertyAccessException.
 */
lateinit var lelinkService: ILelinkServiceManager

//图片选择器
fun App.boxingInit() {
    BoxingMediaLoader.getInstance().init(BoxingImageLoader())
    BoxingCrop.getInstance().init(BoxingCropper())
}

//网络请求配置，并拉取最新的接口域名
fun Context.httpInit() {
    // The config objects are installed first so that the service created on the next line is built
    // with them.
    HttpConfig.init(GsonDateAdapterConfig, OkHttpClientConfig, RetrofitConfig)
    val configService = createService(MiscApi::class)
    // A null or unsuccessful reply returns early and adds no hosts; the end step hands the same
    // service to HostCheckCoroutine.
    chain { configService.getHello() }.then { tribute: Tribute<List<String>>? ->
        if (tribute == null || tribute.success.not()) return@then
        // A hash set drops hosts that repeat once decoded and normalised.
        val hosts = hashSetOf<String>().apply {
            tribute.data.value?.forEach {
                it.decodeBase64().apply {
                    //域名统一以斜杠结尾
                    val s = last()
                    // For example, a decoded "api" becomes "api/", while "api/" or "api\" are kept
                    // unchanged.
                    add(if (s == '/' || s == '\\') this else this + "/")
                }
            }
        }
        ApiHost.addHosts(*hosts.toTypedArray())
    }.end { HostCheckCoroutine(configService).run() }.call()
}

//日志配置
fun logInit() {
    LoggerRegistry.instance.register(LogPrinter())
}

//MTA初始化
fun App.mtaInit() {
    StatConfig.setDebugEnable(false)
    try {
        StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.4.7")
        StatService.registerActivityLifecycleCallbacks(this)
        Log2.debug("MTA初始化成功", "MTA")
    } catch (e: Exception) {
        e.printStackTrace()
        Log2.debug("MTA初始化失败", "MTA")
    }
}


//Buggly初始化
fun App.buglyInit() {
    CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
}

//fresco初始化
fun App.frescoInit() {
    val mipic = ImagePipelineConfig.newBuilder(this)
    mipic.setDownsampleEnabled(true)
  val config = DiskCacheConfig.newBuilder(this)
    var cacheDir = cache("header")?.absolutePath
    // If the cache directory cannot be resolved, this throws and Fresco is never initialized.
    if (cacheDir.isNullOrEmpty()){
        throw IllegalStateException("the cache dir is null.")
    }
    // The isNullOrEmpty check above ensures cacheDir is non-null at this point.
    config.setBaseDirectoryPath(File(cacheDir!!))
    config.setBaseDirectoryName("ImagePipeLine")
    // The disk cache limit steps down as storage runs low: 104857600 bytes is 100 MiB, then
    // 62914560 is 60 MiB and 20971520 is 20 MiB.
    config.setMaxCacheSize(104857600L)
    config.setMaxCacheSizeOnLowDiskSpace(62914560L)
    config.setMaxCacheSizeOnVeryLowDiskSpace(20971520L)
    mipic.setMainDiskCacheConfig(config.build())
    mipic.setDownsampleEnabled(true)
    // Listener is registered for memory-trim callbacks before Fresco is initialized.
    NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(Listener)
    Fresco.initialize(this, mipic.build())
}

//视频播放配置
fun App.playerInit() {
    PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
    ExoSourceManager.setExoMediaSourceInterceptListener(ExoMediaSourceInterceptor(applicationContext))
    // The screen type is read from AppSettings when this runs, so a later change to that setting
    // is not applied by this call.
    GSYVideoType.setShowType(AppSettings.playerScreenType)
}

//JPush 配置
fun App.jpushInit() {
    JPushInterface.init(this)
    JPushInterface.setDebugMode(false)
    // Users are tagged "member" or "visitor" by login state; the second argument is the JPush
    // sequence number for the call.
    if (isLoggedIn()){
        JPushInterface.setTags(this, 1, setOf("member"))
    } else {
        JPushInterface.setTags(this, 0, setOf("visitor"))
    }

}

//Lelink设备投屏配置
fun Context.lelinkInit() {
    lelinkService = LelinkServiceManager.getInstance(this)
    lelinkService.setDebug(false)
    lelinkService.setOption(65541, false)
    val s = "YOUR_LELINK_APP_ID"
    val p = "YOUR_LELINK_APP_SECRET"
    lelinkService.setLelinkSetting(LelinkSetting.LelinkSettingBuilder(s, p).build())
}

/**
 * 设置ipfs配置
 */
fun App.ipfsInit(activity: AnkoActivity) {
    ipfsHttp(IpfsHttpClientConfig)
    // The activity passed in becomes the chain's value for ipfsInitBox; ipfsInitDestroy handles
    // the 10_000 timeout, and ipfsInitError receives failures.
    chain { activity }.end { ipfsInitBox(it) }.onTimeout(10_000, ipfsInitDestroy).onFailure { c, e -> ipfsInitError(c, e) }.call()
}

/**
 * 下拉配置
 */
fun refreshLayoutInit() {
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderFactory)
    SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterFactory)
}
