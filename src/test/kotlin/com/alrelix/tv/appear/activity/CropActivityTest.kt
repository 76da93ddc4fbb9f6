/*
 * Builds a UCrop intent for a 200×100 PNG with a 1:1 aspect ratio and redirects it to the app's
 * CropActivity. It taps OK, then checks the result code and that the written PNG is 100 pixels
 * wide.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.alrelix.tv.R
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CropActivityTest {
    @Test
    fun okCropsToTheAspectRatio() {
        val ctx = RuntimeEnvironment.getApplication()
        val source = File(ctx.cacheDir, "in.png")
        source.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val output = File(ctx.cacheDir, "out.png")
        val intent = UCrop.of(Uri.fromFile(source), Uri.fromFile(output))
            .withOptions(UCrop.Options().apply { withAspectRatio(1f, 1f); setCompressionFormat(Bitmap.CompressFormat.PNG) })
            .getIntent(ctx).setClass(ctx, CropActivity::class.java)
        val activity = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        activity.findViewById<TextView>(R.id.okId)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The largest square in a 200×100 image is 100×100, so a 1:1 crop gives width 100.
        assertEquals(100, BitmapFactory.decodeFile(output.absolutePath).width)
    }
}
