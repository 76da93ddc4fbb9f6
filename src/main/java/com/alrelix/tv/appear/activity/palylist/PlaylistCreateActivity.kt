/*
 * Builds a form for creating a playlist and submits it to the server. The form takes an optional
 * 16:9 cover image, a title of up to 16 characters and an introduction of up to 500 characters.
 * The cover row and the create button both send taps through onClick. The photo sheet stores the
 * picked image in coverFile, and coverFile later decides whether an upload happens first. On
 * create, the inputs are checked, the loading dialog is shown, and either update runs at once or
 * customAvatar uploads the cover and passes the returned hash to update, so the dialog spans both
 * requests.
 */
package com.alrelix.tv.appear.activity.palylist

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.EmptyResponseException
import com.alrelix.http.await
import com.alrelix.http.createService
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.ServiceApi
import api.PlaylistApi
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.appear.view.dialog.PhotoSheet
import com.alrelix.tv.model.Argument
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.color
import com.alrelix.view.drawableOf
import app.res.ids.drawable.gradientDrawable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.padding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

import java.io.File

/**
 * Serves as the click listener itself, so the cover row and the create button share one dispatcher
 * keyed on view id; ui gives both views these ids.
 */
class PlaylistCreateActivity : MtaActivity(), View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            // The sheet is built lazily on the first tap; playlistCover is already assigned by
            // then because ui finishes before any click can arrive.
            R.id.coverlayoutId -> photoSheet.show()
            R.id.createButtonId -> createPlaylist()
        }
    }

    /**
     * Shared by the introduction's length filter, the counter's starting text and the watcher's
     * remaining-characters sum, so changing it here keeps all three in step.
     */
    private val maxLength = 500

    private val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * Assigned only after the introduction's watcher is attached; that order works because the
     * watcher fires on later text changes, once ui has finished.
     */
    private lateinit var contentLengthText: TextView

    private lateinit var playlistCover: SimpleDraweeView

    private val actionService by lazy { createService(ServiceApi::class) }

    private val photoSheet by lazy {
        PhotoSheet(this).apply {
            setAspectRatio(16F, 9F)
            // Sets the preview and records the file; a later pick replaces both, so only the last
            // chosen image is uploaded.
            onPhotoPicked { uri: Uri ->
                playlistCover.setImageURI(uri)
                coverFile = File(uri.path)
            }
        }
    }

    /**
     * The dialog that createPlaylist shows for the whole create flow; customAvatar or update
     * dismisses it, depending on where the flow ends.
     */
    private val loading by lazy { LoadingDialog(this) }

    /**
     * Null until a photo is picked; while null, the playlist is created with no cover hash and no
     * upload is made.
     */
    private var coverFile: File? = null
    private lateinit var titleInput: EditText
    private lateinit var contentInput: EditText

    /**
     * Lays out, top to bottom, the header, cover row, title row, introduction block with its
     * counter, and create button, and assigns the lateinit views that onClick and createPlaylist
     * later read.
     */
    override fun AnkoContext<out Activity>.ui(): View = verticalLayout {
        header {
            setTitle(getString(R.string.new_play_list))
            backgroundColorResource = R.color.primary
        }.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight()
        )
        frameLayout {
            id = R.id.coverlayoutId
            backgroundColor = Color.WHITE
            setOnClickListener(this@PlaylistCreateActivity)
            textView {
                text = getString(R.string.upload_cover)
                textSize = 15F
                textColorResource = R.color.bassText
                gravity = Gravity.CENTER_VERTICAL
                leftPadding = dip(17)
            }.lparams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                gravity = Gravity.CENTER_VERTICAL
            }

            imageView {
                imageResource = R.drawable.ic_icon_next
            }.lparams(
                    dip(11), dip(18)
            ) {
                rightMargin = dip(17)
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }

            val coverPlaceholder = context.drawableOf(R.mipmap.default_cover)
            // Created directly and added with addView so it can take a custom hierarchy: a
            // center-cropped image with a 300 ms fade, and the default cover as placeholder only
            // when that drawable resolves non-null.
            playlistCover = SimpleDraweeView(context).apply {
                hierarchy = GenericDraweeHierarchyBuilder(context.resources).apply {
                    setFadeDuration(300)
                    setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    if (coverPlaceholder != null) {
                        setPlaceholderImage(coverPlaceholder)
                    }
                }.build()
            }.also { addView(it) }.lparams(dip(58), dip(58)) {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                rightMargin = dip(37)
            }

        }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, dip(90))

        frameLayout {
            backgroundColor = Color.WHITE
            textView {
                text = getString(R.string.title)
                textSize = 15F
                textColorResource = R.color.bassText
                gravity = Gravity.CENTER_VERTICAL
                leftPadding = dip(17)
            }.lparams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                gravity = Gravity.CENTER_VERTICAL
            }

            imageView {
                imageResource = R.drawable.ic_icon_next
            }.lparams(dip(11), dip(18)) {
                rightMargin = dip(17)
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }

            // One line, capped at 16 characters and right-aligned; the 100dp left margin leaves
            // room for the title label drawn in the same frame.
            titleInput = editText {
                // 去掉下滑线
                background = null
                isCursorVisible = true
                textColorResource = R.color.bassText
                hint = getString(R.string.please_input_title)
                maxLines = 1
                textSize = 14F
                background = null
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            }.lparams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ) {
                leftMargin = dip(100)
                rightMargin = dip(37)
            }
        }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, dip(46)) {
            topMargin = dip(9)
        }

        verticalLayout {
            backgroundColor = Color.WHITE
            textView {
                text = "简介"
                textSize = 15F
                textColorResource = R.color.bassText
                gravity = Gravity.CENTER_VERTICAL
                leftPadding = dip(17)
                topPadding = dip(17)
                bottomPadding = dip(7)
            }
            view {
                backgroundColor = 0xFFE3E3E3.toInt()
            }.lparams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dip(1)
            ) {
                horizontalMargin = dip(17)
            }

            contentInput = editText {
                // 去掉下滑线
                background = null
                isCursorVisible = true
                textColorResource = R.color.bassText
                textSize = 12F
                hint = getString(R.string.about_play_list)
                background = null
                // Caps typed and pasted input at maxLength, so the counter below never shows a
                // negative number.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                gravity = Gravity.START
                setLineSpacing(dip(2).toFloat(), 1F)
                padding = dip(16)

                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Shows the characters left: with 20 typed, 500 - 20 = 480; at the cap it
                    // shows 0.
                    override fun afterTextChanged(s: Editable) {
                        contentLengthText.text = (maxLength - s.length).toString()
                    }

                })
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, dip(100)) {
                rightMargin = dip(37)
            }

            contentLengthText = textView {
                // Starts at the full allowance because the field is empty when the screen is
                // built.
                text = maxLength.toString()
                textColor = 0xFF999999.toInt()
                textSize = 12F
                gravity = Gravity.START
                bottomPadding = dip(8)
                rightPadding = dip(16)
            }.lparams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                gravity = Gravity.END
            }
        }.lparams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            topMargin = dip(9)
        }

        // Drawn as a rounded button through a gradient drawable with a 22dp corner radius; its id
        // sends clicks to createPlaylist.
        textView {
            id = R.id.createButtonId
            textColor = Color.WHITE
            textSize = 20F
            background = gradientDrawable {
                setCornerRadius(dip(22).toFloat())
                setColor(color(R.color.triple))
            }
            gravity = Gravity.CENTER
            setOnClickListener(this@PlaylistCreateActivity)
            text = getString(R.string.create)
        }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, dip(42)) {
            horizontalMargin = dip(70)
            topMargin = dip(74)
        }

    }

    /**
     * Checks the title first, then the introduction, and shows a toast without sending any request
     * for the first one that is empty; text made only of spaces passes, since only emptiness is
     * checked.
     */
    private fun createPlaylist() {
        val title = titleInput.text.toString()
        val introduction = contentInput.text.toString()
        when {
            titleInput.text.isEmpty() -> Toast.makeText(
                    this,
                    "请先输入播单名称",
                    Toast.LENGTH_SHORT
            ).show()
            contentInput.text.isEmpty() -> Toast.makeText(
                    this,
                    "请先输入播单简介",
                    Toast.LENGTH_SHORT
            ).show()
            else -> {
                // Shown before the branch so that both paths run under the dialog; each path must
                // dismiss it when it ends.
                loading.show()
                if (coverFile == null) {
                    update(title, introduction)
                } else {
                    customAvatar { avatarHash ->
                        update(title, introduction, avatarHash)
                    }
                }
            }
        }
    }

    /**
     * Uploads coverFile as multipart form data, with a "type" field set to "cover" and a "file"
     * part named after the file, then hands the hash from the response to success.
     */
    private fun customAvatar(success: (String) -> Unit) {
        task {
            // The non-null assertion relies on createPlaylist calling this only after coverFile
            // was set.
            val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), coverFile!!)

            val body = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                addFormDataPart("type", "cover")
                addFormDataPart("file", coverFile!!.name, requestBody)
            }.build()
            actionService.uploadImage(body).await()
        }.failed {
            // This chain has no finally, so the dialog is dismissed here and in the missing-hash
            // branch, but stays up on success for update to close.
            loading.dismiss()
            Toast.makeText(
                    this@PlaylistCreateActivity,
                    "获取失败",
                    Toast.LENGTH_SHORT
            ).show()
        }.done { response ->
            response?.data?.hash?.apply {
                success(this)
            } ?: run {
                // Reached when the response, its data or its hash is null, which is reported the
                // same way as a failed upload.
                loading.dismiss()
                Toast.makeText(
                        this@PlaylistCreateActivity,
                        "获取失败",
                        Toast.LENGTH_SHORT
                ).show()
            }
        }.execute()

    }

    /**
     * Creates the playlist; coverHash stays null when no cover was picked.
     */
    private fun update(title: String, summary: String, coverHash: String? = null) {
        task {
            // A null body becomes EmptyResponseException, so done only ever receives a non-null
            // Argument.
            createService(PlaylistApi::class)
                    .createPlaylist(title, summary, coverHash)
                    .await() ?: throw EmptyResponseException()
        }.done { argument: Argument ->
            if (argument.success) {
                Toast.makeText(
                        this@PlaylistCreateActivity,
                        "创建成功",
                        Toast.LENGTH_SHORT
                ).show()
                // Returns result code 2 with an empty Intent to the launching activity and closes
                // the screen; a rejected request instead leaves the screen open and shows the
                // server's message.
                setResult(2, Intent())
                finish()
            } else {
                Toast.makeText(
                        this@PlaylistCreateActivity,
                        argument.message,
                        Toast.LENGTH_SHORT
                ).show()
            }
        }.finally {
            // Closes the dialog opened in createPlaylist for both accepted and rejected responses,
            // including those that followed a cover upload.
            loading.dismiss()
        }.timeout {
            Toast.makeText(
                    this@PlaylistCreateActivity,
                    getString(R.string.timeout),
                    Toast.LENGTH_SHORT
            ).show()
        }.execute()
    }

    companion object

}
