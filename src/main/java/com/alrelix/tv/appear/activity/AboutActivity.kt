/*
 * Builds an About screen in code with Anko constraint layouts: a logo, a version line, four
 * label-content-button rows and a QR code with a save button. Each row comes from addLine, which
 * returns the id the next row is placed below, so the rows must be added in this order. Taps on a
 * row's content text are handled by listeners set in that row's lambda. Taps on row buttons and
 * the save button are routed by view id in onClickView. Saving asks for write permission, then
 * runs a chain that writes the QR drawable to a JPEG file and shows a toast with the outcome.
 */
package com.alrelix.tv.appear.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.support.permission
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.jetbrains.anko.*
import org.jetbrains.anko.constraint.layout.*
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn

class AboutActivity : CommonActivity() {
    /**
     * Shown in the contacts row, used to build the mailto link, and copied by the second row's
     * button.
     */
    private val email = "contact@mail.example"
    /**
     * Shown in the first row, opened by its content text, and copied by its button.
     */
    private val website = "https://www.site.example/"
    override val pageName: String = "aboutUs"

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.about_us)
    }

    /**
     * Views are stacked top to bottom, each anchored below the id of the view before it. The
     * SuppressLint covers the version text, which is set from a literal rather than a resource.
     */
    @SuppressLint("SetTextI18n")
    override fun _ConstraintLayout.ui() {
        setBackgroundColor(Color.WHITE)
        imageView {
            id = R.id.logoId
            background = gradientDrawable {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = intArrayOf(0xFFFF5D80.toInt(), 0xFFF62350.toInt())
                cornerRadius = dip(12).toFloat()
            }
            setPadding(dip(11), dip(7), dip(7), dip(7))
            setImageResource(R.drawable.ic_logo_only)
        }.lparams {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            // The logo is the top of the chain and hangs below the header view's id.
            topToBottom = R.id.headerId
            topMargin = dip(52)
            width = dip(59)
            height = dip(59)
        }
        imageView {
            id = R.id.logoSign
            setColorFilter(ContextCompat.getColor(context, R.color.bass))
            setImageResource(R.drawable.ic_logo_sign)
        }.lparams {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = R.id.logoId
            topMargin = dip(17)
            width = dip(92)
            height = dip(21)
        }
        textView {
            textColorResource = R.color.midrangeText
            id = R.id.versionId
            textSize = 13f
            // The version is a fixed literal, so it does not follow the build's version.
            text = "v2.0.3"
        }.lparams {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = R.id.logoSign
            width = wrapContent
            height = wrapContent
            topMargin = dip(6)
        }
        view {
            id = R.id.line
            backgroundColor = 0xFFEDEDED.toInt()
        }.lparams {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = R.id.versionId
            topMargin = dip(39)
            // matchConstraint with both sides tied to the parent makes the divider span the full
            // width.
            width = matchConstraint
            height = dip(1)
        }
        // Row 1 ends with divider line2, so lastId1 is R.id.line2 and row 2 sits below it. Each
        // later row passes the previous return value as relativeId.
        val lastId1 = addLine(
            getString(R.string.official_website_lab),
            R.id.tag1,
            getString(R.string.copy),
            R.id.view1Id, R.id.line, R.id.line2
        ) {
            // itemChain runs after addLine sets its default text color, so this color replaces the
            // default.
            textColor = 0xFF3D96FF.toInt()
            text = website
            setOnClickListener {
                web(website)
            }
        }
        val lastId2 = addLine(
            getString(R.string.contacts_lab),
            R.id.tag2,
            getString(R.string.copy),
            R.id.view2Id, lastId1, R.id.line3
        ) {
            textColor = 0xFF3D96FF.toInt()
            text = email
            setOnClickListener {
                // The mailto URI with ACTION_SENDTO lets the system pick an email app for the
                // address.
                val uri = Uri.parse("mailto:$email")
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                startActivity(intent)
            }
        }
        val lastId3 = addLine(
            getString(R.string.feedback_lab),
            R.id.tag3,
            getString(R.string.enter),
            R.id.view3Id, lastId2, R.id.line4
        ) {
            textColorResource = R.color.bassText
            text = context.getString(R.string.feedback_center)
            setOnClickListener {
                toFeedback()
            }
        }
        // This last row has no divider, so addLine would return its label id, tag4. The return
        // value is ignored because the QR image anchors to R.id.tag4 directly.
        addLine(
            getString(R.string.official_accounts_lab),
            R.id.tag4,
            getString(R.string.copy),
            R.id.view4Id, lastId3, needLine = false
        ) {
            textColorResource = R.color.bassText
            text = context.getString(R.string.official_accounts_name)
            setOnClickListener {
                val content = context.getString(R.string.official_accounts_name)
                copyText(content)
            }
        }
        imageView {
            id = R.id.imageId
            setImageResource(R.drawable.qrcode)
        }.lparams {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            // The QR image depends on this row's label id being R.id.tag4; changing that id breaks
            // its placement.
            topToBottom = R.id.tag4
            width = dip(107)
            height = dip(107)
            topMargin = dip(15)
        }

        textView {
            id = R.id.save
            textSize = 13f
            gravity = Gravity.CENTER
            background = gradientDrawable {
                setColor(0xFFF5F5F5.toInt())
                cornerRadius = dip(21).toFloat()
            }
            setPadding(dip(11), dip(2), dip(11), dip(2))
            textColorResource = R.color.midrangeText
            setText(R.string.save_qr_code)
        }.lparams {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = R.id.imageId
            width = wrapContent
            height = wrapContent
            topMargin = dip(13)
        }.apply {
            // Clicks go through registerClick, so onClickView handles the tap by id.
            registerClick(this)
        }
    }

    private fun copyText(content: String?) {
        content?.let {
            // A null content is skipped by let, and an empty one returns before the clipboard is
            // touched, so neither shows the success toast.
            if (it.isEmpty()) return
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip is labelled with the app name, and its text is the content passed in.
            cmb.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), content))
            shortToastRes(R.string.copy_success)
        }
    }

    /**
     * Adds a row of label, content and action button, optionally followed by a divider.
     * Returns the id the next row should be placed below.
     */
    private fun _ConstraintLayout.addLine(
        secondText: String,
        secondId: Int,
        buttonText: String,
        buttonId: Int,
        relativeId: Int,
        lineId: Int = -1,
        needLine: Boolean = true,
        itemChain: TextView.() -> Unit
    ): Int {
        // Reading .id back gives secondId, which is the anchor for the button, the divider and the
        // content text.
        val lastId = textView {
            id = secondId
            textSize = 15f
            textColorResource = R.color.bassText
            text = secondText
        }.lparams {
            startToStart = ConstraintSet.PARENT_ID
            topToBottom = relativeId
            topMargin = dip(18)
            leftMargin = dip(13)
        }.apply {
            registerClick(this)
        }.id
        textView {
            id = buttonId
            textSize = 13f
            gravity = Gravity.CENTER
            background = gradientDrawable {
                setColor(0xFFF5F5F5.toInt())
                cornerRadius = dip(21).toFloat()
            }
            setPadding(dip(11), dip(2), dip(11), dip(2))
            textColorResource = R.color.midrangeText
            text = buttonText
        }.lparams {
            // Tying the button's top and bottom to the label centres it vertically on the label
            // row.
            topToTop = lastId
            bottomToBottom = lastId
            endToEnd = ConstraintSet.PARENT_ID
            width = wrapContent
            height = wrapContent
            rightMargin = dip(13)
        }.apply {
            registerClick(this)
        }

        // lineId defaults to -1 and is only used when needLine is true, so every caller that keeps
        // the divider passes a real id.
        if (needLine) view {
            id = lineId
            backgroundColor = 0xFFEDEDED.toInt()
        }.lparams {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = lastId
            width = matchConstraint
            height = context.dip(1)
            topMargin = context.dip(15)
            // The divider is inset 13dp on both sides, unlike the full-width one under the version
            // text.
            horizontalMargin = context.dip(13)
        }
        textView {
            textSize = 15f
            textColorResource = R.color.bassText
            setPadding(dip(2), 0, 0, 0)
            // itemChain is applied last, so the caller can override the size, color or padding set
            // just above.
            itemChain(this)
        }.lparams {
            // With matchConstraint width, the content text fills the space between the label and
            // the button.
            startToEnd = lastId
            endToStart = buttonId
            topToTop = lastId
            bottomToBottom = lastId
            width = matchConstraint
            height = wrapContent
        }
        // For example, row 2 passes line3 with needLine true and gets R.id.line3 back. Row 4
        // passes needLine false and gets its label id back.
        return if (needLine) lineId else lastId
    }

    private fun saveImageToSd(bitmap: Bitmap): Boolean {
        val sd = Environment.getExternalStorageDirectory()
        // The folder sits at the external storage root and is named after the app_name string.
        val dirPath = sd.absolutePath + File.separator + getString(R.string.app_name)
        val dir = File(dirPath)
        if (!dir.exists()) {
            // mkdir creates only the last folder level, and its result is ignored. If the folder
            // is still missing, the FileOutputStream constructor throws FileNotFoundException,
            // which is an IOException, so the method returns false.
            dir.mkdir()
        }
        // The current time in milliseconds gives each save a new file name, so earlier images are
        // not overwritten.
        val newFileName = System.currentTimeMillis().toString() + ".jpg"
        var state = false
        val file = File(dir, newFileName)
        try {
            val fos = FileOutputStream(file)
            // The result comes from compress at JPEG quality 90. The flush, close and broadcast do
            // not change it unless they throw.
            state = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            fos.flush()
            fos.close()
            // update to gallery
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        } catch (e: IOException) {
            e.printStackTrace()
            // Any IOException, including one from flush or close after a successful compress,
            // makes the result false.
            state = false
        }
        return state
    }

    override fun onClickView(v: View) {
        when (v.id) {
            // These ids belong to the row buttons made in addLine. The content texts handle their
            // own clicks in each row's lambda.
            R.id.view1Id -> copyText(website)
            R.id.view2Id -> copyText(email)
            R.id.view3Id -> toFeedback()
            R.id.view4Id -> {
                val content = getString(R.string.official_accounts_name)
                copyText(content)
            }
            R.id.save -> {
                // The save work is passed as the block to permission for WRITE_EXTERNAL_STORAGE.
                // Nothing is written from this branch outside that block.
                permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    val saveChain = chain {
                        // The progress dialog opens first, the file work runs on runOn,
                        // and the end step shows a toast based on the Boolean result.
                        progressDialog.show()
                    }.then {
                        runOn {
                            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.qrcode)
                            // If decodeResource returns null, the && stops before saveImageToSd is
                            // called and the result is false.
                            bitmap != null && saveImageToSd(bitmap)
                        }
                    }.end {
                        shortToastRes(if (it) R.string.save_success else R.string.save_failed)
                    }
                    // The timeout value is 10 * 1000L = 10000. A timeout shows the same failure
                    // toast as a false result.
                    saveChain.onTimeout(10 * 1000L) { _ ->
                        shortToastRes(R.string.save_failed)
                    }
                    saveChain.onFailure { _, _ ->
                        shortToastRes(R.string.save_failed)
                    }
                    // Dismisses the dialog opened in the chain's first step, then calls destory on
                    // the handle it is given.
                    saveChain.onFinally { b ->
                        progressDialog.dismiss()
                        b.destory()
                    }
                    // Every handler is attached before call, which starts the chain with the main
                    // dispatcher.
                    saveChain.call(mainDispatcher())
                }

            }
        }
    }
}
