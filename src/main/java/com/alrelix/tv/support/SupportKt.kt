/*
 * Top-level Android extension helpers for copying text with a toast, cropping images, hiding the
 * navigation bar, installing an APK, gating actions behind login, requesting runtime permissions,
 * sharing web pages to QQ and WeChat, and formatting counts. The crop, login and permission
 * helpers are asynchronous: they start an activity or a permission request on an AnkoActivity and
 * finish the work in a callback tied to that request. The permission helpers register their
 * callback under the request code before asking, so the result can be routed back to it. Several
 * helpers use the global app context and the isLoggedIn check.
 */
package com.alrelix.tv.support

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import com.bilibili.boxing.model.config.BoxingCropOption
import com.bilibili.boxing.utils.BoxingFileHelper
import com.alrelix.tv.BuildConfig
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.appear.activity.account.PasswordLoginActivity
import com.alrelix.tv.appear.activity.CropActivity
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.ShareMessage
import com.alrelix.view.anko.AnkoActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.yalantis.ucrop.UCrop
import app.support.sharePYQ
import app.support.shareQQ
import app.support.shareWX
import app.util.toPngBytes
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt
import org.jetbrains.anko.intentFor

/**
 * 复制内容到剪贴板
 */
fun Context.copy(string: String) {
    // Any Throwable from getting the clipboard service or setting the clip is caught, so the
    // caller only ever sees the success or the failure toast.
    try {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("Label", string))
        shortToastText(this, getString(R.string.copy_success_to_share))
    } catch (e: Throwable) {
        shortToastText(this, getString(R.string.copy_failed))
    }
}

/**
 * 裁剪图片
 *
 * @receiver [AnkoActivity]
 * @param uri [Uri] 待裁剪图片
 * @param ratioX [Float]
 * @param ratioY [Float]
 * @param success 成功回调
 */
fun AnkoActivity.crop(uri: Uri, ratioX: Float, ratioY: Float, success: (Uri) -> Unit) {
    // The cropped file is named after the current time in milliseconds, so crops started in
    // different milliseconds get distinct cache files.
    val format = String.format(Locale.US, "%s.png", System.currentTimeMillis())
    val uData = Uri.Builder().scheme("file").appendPath(BoxingFileHelper.getCacheDir(this)).appendPath(format).build()
    // BoxingCropOption holds the destination and aspect ratio, and its maxWidth, maxHeight and
    // ratio values are read back into the UCrop options below.
    val boxOpt = BoxingCropOption(uData).aspectRatio(ratioX, ratioY)
    val options = UCrop.Options()
    options.setCompressionFormat(Bitmap.CompressFormat.PNG)
    options.setHideBottomControls(true)
    options.setMaxBitmapSize(2400)
    options.withMaxResultSize(boxOpt.maxWidth, boxOpt.maxHeight)
    options.withAspectRatio(boxOpt.aspectRatioX, boxOpt.aspectRatioY)
    val cp = UCrop.of(uri, boxOpt.destination)
    cp.withOptions(options)
    val intent = cp.getIntent(this)
    // Retargets the UCrop intent so the crop runs in CropActivity while keeping the extras that
    // UCrop.of and withOptions put on it.
    intent.setClass(this, CropActivity::class.java)
    // The result code is ignored; success runs only when the returned data carries an output Uri,
    // so a result without data calls nothing.
    startForResult(intent, 111) { _, data ->
        data?.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)?.let(success)
    }
}

/**
 * Null stays null and any other string gets the suffix, e.g. "abc"._m gives "abc_m".
 */
val String?._m: String? get() = if (this == null) null else "${this}_m"

val String?._l: String? get() = if (this == null) null else "${this}_l"

val String?._s: String? get() = if (this == null) null else "${this}_s"

val String?._x: String? get() = if (this == null) null else "${this}_x"

/**
 * Function aliases for the _s, _m and _l getters; _x has no alias.
 */
fun String?.withSSuffix() = _s

fun String?.withMSuffix() = _m

fun String?.withLSuffix() = _l

/**
 * 隐藏导航栏
 * @receiver Window
 */
fun Window.hideNavigation() {
    // On KitKat and later the immersive flag keeps the bar hidden until the user swipes from the
    // edge, instead of any touch bringing it back.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    } else {
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}

/**
 * Thin wrapper over Anko's intentFor; each pair becomes an extra on an Intent targeting T.
 */
inline fun <reified T : Any> Context.initentOf(vararg params: Pair<String, Any?>): Intent {
    return intentFor<T>(*params)
}

/**
 * 安装APK文件
 * @param apkFile APK文件
 */
fun Context.installAPK(apkFile: File) {
    val file = apkFile
    // A missing file returns silently with no feedback to the caller.
    if (!file.exists()) return

    val intent = Intent(Intent.ACTION_VIEW)
    val uri: Uri?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        uri = FileProvider.getUriForFile(app, "com.alrelix.tv.file.provider", file)
    } else {
        uri = Uri.fromFile(file)
    }

    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    // NEW_TASK is needed because the activity is started from the application context, not from an
    // activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    app.startActivity(intent)
}



/**
 * 需要登录
 */
fun AnkoActivity.logined(loginSuccessBlock: () -> Unit) {
    // Runs the block at once when logged in; otherwise opens PasswordLoginActivity and re-checks
    // login whatever the result, so backing out without logging in runs nothing.
    if (isLoggedIn()) {
        loginSuccessBlock()
    } else {
        startForResult(Intent(this, PasswordLoginActivity::class.java)) { _, _ ->
            if (isLoggedIn()) {
                loginSuccessBlock()
            }
        }
    }
}

/**
 * 请求权限
 *
 * @param permission 需要请求的权限
 * @param code 请求码，根据这个请求码回调
 * @param refuse 拒绝提示
 * @param success 同意回调
 */
fun AnkoActivity.permission(permission: String,
                            code: Int = ViewCompat.generateViewId(),
                            refuse: String = app.getString(R.string.permission_denied_publickey_tip1),
                            success: (() -> Unit)? = null) {
    // When the permission is already granted, success runs synchronously and no callback is
    // registered.
    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        // The callback is registered under the code before the request is sent, and the default
        // generateViewId code differs on each call, so concurrent requests do not collide.
        addPermissionCallback(code) { r, _, g ->
            if (r == code) {
                // An empty grant array gives null from getOrNull, which counts as denied; an empty
                // refuse string suppresses the toast.
                if (g.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                    success?.invoke()
                } else {
                    if (refuse.isNotEmpty()) {
                        shortToastText(this, refuse)
                    }
                }
            }
        }
        ActivityCompat.requestPermissions(this, arrayOf(permission), code)
    } else {
        success?.invoke()
    }
}

/**
 * Same flow as permission, but the caller gets both outcomes as a Boolean, and true at once when
 * already granted.
 */
fun AnkoActivity.permissionAny(permission: String,
                               code: Int = ViewCompat.generateViewId(),
                               result: (Boolean) -> Unit) {
    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        addPermissionCallback(code) { r, _, g ->
            if (r == code) {
                result(g.getOrNull(0) == PackageManager.PERMISSION_GRANTED)
            }
        }
        ActivityCompat.requestPermissions(this, arrayOf(permission), code)
    } else {
        result(true)
    }
}

fun Activity.shareWebToQQ(shareMessage: ShareMessage, iUiListener: IUiListener? = null) {
    shareQQ()
    // A no-op listener is used when the caller passes none.
    val listener = iUiListener ?: object : IUiListener {
        override fun onError(uiError: UiError?) {}
        override fun onComplete(o: Any?) {}
        override fun onCancel() {}
    }
    val bundle = Bundle()
    bundle.putInt("req_type", 1)
    bundle.putString("targetUrl", shareMessage.shareUrl)
    bundle.putString("title", shareMessage.title)
    bundle.putString("imageUrl", shareMessage.cover)
    bundle.putString("summary", shareMessage.summary)
    bundle.putString("appName", getString(R.string.app_name))
    bundle.putString("site", getString(R.string.app_name) + "YOUR_QQ_APP_ID")
    Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext).shareToQQ(this, bundle, listener)
}

fun Activity.shareWebToWeChat(shareMessage: ShareMessage, scene: Int) {
    // Only WXSceneSession takes the shareWX branch; every other scene value goes to sharePYQ.
    if (scene == SendMessageToWX.Req.WXSceneSession) {
        shareWX()
    } else {
        sharePYQ()
    }
    val webpage = WXWebpageObject()
    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
    webpage.webpageUrl = shareMessage.shareUrl
    val msg = WXMediaMessage(webpage)
    msg.title = shareMessage.title
    msg.description = shareMessage.summary
    var bmp: Bitmap? = null
    // Above Lollipop the launcher icon is drawn onto a bitmap of its intrinsic size, which also
    // covers drawables that decodeResource cannot decode into a bitmap.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
        val drawable = getDrawable(R.mipmap.ic_launcher)
        if (drawable != null) {
            bmp = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        }
        if (bmp != null) {
            val canvas = Canvas(bmp)
            drawable!!.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
    } else {
        bmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
    }
    // If no bitmap was produced, thumbData stays null.
    msg.thumbData = bmp?.toPngBytes()
    //构造一个Req
    val req = SendMessageToWX.Req().also {
        // The timestamp suffix gives each request its own transaction id.
        it.transaction = "webpage" + System.currentTimeMillis()
        it.message = msg
        it.scene = scene
    }
    //调用api接口，发送数据到微信
    wxApi.sendReq(req)
}

/**
 * 超过1000时以K为单位，保留一位小数
 */
fun Int?.toK(): String = if (this == null) {
    "0"
} else {
    // Only values strictly above 1000 are scaled and rounded to one decimal: 1000 stays "1000",
    // 1234 gives 12.34 rounded to 12, so "1.2K", and 1950 gives 19.5 rounded to 20, so "2.0K".
    if (this > 1000) "${(this / 1000.toFloat() * 10).roundToInt() / 10.toFloat()}K" else "$this"
}

/**
 * Because the function is inline, the block is inlined at each call site and runs only when
 * BuildConfig.DEBUG is true.
 */
inline fun debug(blo: () -> Unit) {
    if (BuildConfig.DEBUG) {
        blo()
    }
}
