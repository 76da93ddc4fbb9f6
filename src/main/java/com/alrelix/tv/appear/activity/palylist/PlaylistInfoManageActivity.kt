/*
 * Lets the user edit the playlist passed in the intent, with a cover row that opens a photo sheet,
 * a title field capped at 16 characters and a summary field capped at 500. The fields are filled
 * from that playlist once the UI exists. Saving from the header's right button checks the title,
 * shows loading and runs a chain. If a cover file was picked it is uploaded first and its hash
 * becomes the new cover; then updatePlaylistAction sends the change, and onUpdateResult handles
 * the answer with the cover value stored in the chain.
 */
package com.alrelix.tv.appear.activity.palylist

import android.graphics.Color
import android.text.InputFilter
import android.view.Gravity
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import api.PlaylistApi
import api.ServiceApi
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Playlist
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.io.File

/** Edits the title, summary and cover of a playlist (extra "hotPlaylist"); answers RESULT_OK with the updated "hotPlaylist". */
class PlaylistInfoManageActivity : CommonActivity() {

    override val pageName: String get() = "PlaylistInfoManage"

    private val playlist: Playlist? by lazy { intent.getParcelableExtra<Playlist>("hotPlaylist") }

    val playlistService by lazy { createService(PlaylistApi::class) }
    val serviceApi by lazy { createService(ServiceApi::class) }

    lateinit var coverView: SimpleDraweeView
    /**
     * Never assigned in this class; when it is non-null at save time, the file is uploaded before
     * the update.
     */
    var coverFile: File? = null

    /**
     * Built on the first tap on the cover row.
     */
    private val photoSheet by lazy { PhotoSheetFactory(this)() }
    private lateinit var titleInput: EditText
    private lateinit var summaryInput: EditText

    override fun _ConstraintLayout.ui() {
        verticalLayout {
            // 0xFFF6F6F6 is a Long literal above Int.MAX_VALUE, and toInt keeps its 32 bits as the
            // ARGB colour.
            backgroundColor = 0xFFF6F6F6.toInt()
            frameLayout {
                id = R.id.coverlayoutId
                backgroundColor = Color.WHITE
                setOnClickListener { photoSheet.show() }
                textView(R.string.upload_cover) {
                    textSize = 15f
                    textColorResource = R.color.bassText
                    horizontalPadding = dip(17)
                }.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER_VERTICAL }
                // The cover preview sits at the right end of the row, centred vertically.
                coverView = SimpleDraweeView(context).also { addView(it) }.lparams(dip(104), dip(58)) {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    rightMargin = dip(17)
                }
            }.lparams(matchParent, dip(90))
            titleInput = editText {
                backgroundColor = Color.WHITE
                hint = getString(R.string.please_input_title)
                textSize = 14f
                maxLines = 1
                horizontalPadding = dip(17)
                // Input is cut at 16 characters as it is typed.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            }.lparams(matchParent, dip(46)) { topMargin = dip(9) }
            summaryInput = editText {
                backgroundColor = Color.WHITE
                hint = getString(R.string.about_play_list)
                textSize = 12f
                gravity = Gravity.START
                horizontalPadding = dip(17)
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))
            }.lparams(matchParent, dip(120)) { topMargin = dip(9) }
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.headerId
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.title = getString(R.string.edit)
        header.right = getString(R.string.modify_done)
        header.onLeftClick { finish() }
        header.onRightClick { save() }
        // Without a playlist the fields stay empty, and save does nothing.
        playlist?.let {
            coverView.setImageURI(it.horizontalCover)
            titleInput.setText(it.title)
            summaryInput.setText(it.summary)
        }
    }

    /** Uploads a newly picked cover first, then sends title, summary and cover. */
    private fun save() {
        val old = playlist ?: return
        val title = titleInput.text.toString()
        val summary = summaryInput.text.toString()
        // An empty title is refused with the same hint text as a toast; an empty summary is
        // allowed.
        if (title.isEmpty()) {
            shortToastRes(R.string.please_input_title)
            return
        }
        loading.show()
        chain {
            // The upload runs inside the chain before the update; its hash is stored under "cover"
            // so the end step can read it, and it stays null when no file was picked.
            val uploaded = if (coverFile != null) uploadCover().data.hash else null
            "cover" put uploaded
            // The cover sent is the uploaded hash, otherwise the old horizontal cover, otherwise
            // an empty string.
            updatePlaylistAction(old, this@PlaylistInfoManageActivity, title, summary, uploaded ?: old.horizontalCover ?: "")
        }.end { tribute ->
            onUpdateResult(this@PlaylistInfoManageActivity, old, title, summary, take<String>("cover"), tribute)
        }.onFailure { _, _ ->
            shortToastRes(R.string.execute_failed)
        }.onFinally {
            // Runs after both success and failure, so the loading dialog always closes.
            loading.dismiss()
        }.call(mainDispatcher())
    }
}
