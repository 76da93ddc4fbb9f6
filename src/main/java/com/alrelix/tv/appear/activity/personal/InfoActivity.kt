/*
 * Runs a profile-editing screen that builds its constraint layout in code for avatar, nickname and
 * signature rows and fills them from the current user. oldUser is a snapshot taken when the
 * activity is created, and newUser collects the edits: the avatar comes from changeAvarar and the
 * text comes from the fields when save is pressed. On save, an unchanged profile with no picked
 * file just finishes. Otherwise customAvatar uploads the picked file first and puts the returned
 * URL into the request, and updateUser then sends the profile. On success, updateUser stores the
 * returned user, sets it as the activity result and closes the screen, while the loading dialog
 * covers each network chain.
 */
package com.alrelix.tv.appear.activity.personal

import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaType
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.gson
import com.alrelix.http.createService
import app.util.Log2
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import api.ApiService
import api.ServiceApi
import com.alrelix.tv.api.updateProfile
import com.alrelix.tv.currentUser
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.UploadImageUnfo
import com.alrelix.tv.model.entity.User
import com.alrelix.tv.observeUser
import com.alrelix.tv.saveUser
import com.alrelix.tv.appear.activity.avatartSet
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.view.IdView
import com.alrelix.view.drawableOf
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import java.io.File
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.find
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.lines
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.internals.AnkoInternals

class InfoActivity : CommonActivity() {

    override val pageName: String = "userInfo"

    private var coverFile: File? = null

    /**
     * Snapshot of the stored profile, compared with newUser on save to decide whether anything
     * changed. UserInfo setters trim every value, so both sides are compared in trimmed form.
     */
    private val oldUser = UserInfo(currentUser())

    /**
     * Starts with only the old avatar, and nickname and signature are filled from the fields at
     * save time. Example: stored nickname "Tom" and field text "Tom " both trim to "Tom", so they
     * count as equal.
     */
    private val newUser: UserInfo by lazy { UserInfo().apply { avatar = oldUser.avatar } }

    private val actionService: ServiceApi by lazy { createService(ServiceApi::class) }

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    // 去掉输入中的换行
    private val filter: InputFilter by lazy {
        // Returning null keeps the typed or pasted source as is. Returning the replaced string
        // drops every newline from it.
        InputFilter { source, _, _, _, _, _ ->
            if (source.contains('\n')) source.toString().replace("\n", "") else null
        }
    }

    /**
     * Shared by the signature length filter, the hint text and the live counter.
     */
    private val signatureMaxLength = 30

    override fun uiCreated() {
        super.uiCreated()

        header.run {
            right = getString(R.string.save)
            setTitle(getString(R.string.edit_info))
            rightColor = ContextCompat.getColor(context, R.color.tripleText)
            // Reads the nickname before the signature so that an empty nickname aborts the save
            // before anything else happens.
            onRightClick {
                newUser.nickname = nicknameView.text.toString()
                // Because the setter trims, "   " becomes "" and is rejected here.
                if (newUser.nickname.isNullOrEmpty()) {
                    shortToastRes(R.string.input_nickname_empty)
                    return@onRightClick
                }
                newUser.signature = signatureView.text.toString()
                // Uses UserInfo.equals. A pending file still forces a request even when the text
                // fields match.
                if (newUser == oldUser && coverFile == null) {
                    finish()
                } else {
                    loadingDialog.show()
                    val user = User().apply {
                        nickname = newUser.nickname
                        signature = newUser.signature
                        avatar = newUser.avatar
                    }
                    if (coverFile != null) {
                        customAvatar { info ->
                            user.avatar = info.url
                            updateUser(user)
                        }
                    } else {
                        updateUser(user)
                    }
                }
            }
        }

        // Fills the fields once now. observeUser re-renders on later changes, and a null user
        // there closes this screen.
        currentUser()?.apply { renderUserView() }

        observeUser { it.renderUserView() }

        // Nickname is capped at 11 characters. Each field applies its length cap and the newline
        // filter.
        nicknameView.filters = arrayOf(InputFilter.LengthFilter(11), filter)
        signatureView.filters = arrayOf(InputFilter.LengthFilter(signatureMaxLength), filter)
    }

    override fun _ConstraintLayout.ui() {
        // Each row is constrained below the id of the row before it, starting with a divider under
        // the header. view1Id is referenced before it is created, which works because constraints
        // resolve by id.
        line(R.id.view2Id, R.id.headerId)

        val labelFace = labelView(R.id.faceLabelId, getString(R.string.avrtart), R.id.view2Id, margin = dip(23))
        labelFace.lparams(
                width = matchConstraint,
                height = wrapContent
        ) {
            topToBottom = R.id.view2Id
            startToStart = R.id.view1Id
            endToEnd = ConstraintSet.PARENT_ID
            topMargin = dip(23)
        }
        labelFace.setOnClickListener { changeAvarar() }

        // The avatar is built with ankoView so the SimpleDraweeView gets a custom hierarchy. The
        // placeholder is set only when the default drawable resolves to non-null.
        val avatarContext = AnkoInternals.getContext(this)
        val defaultDrawable = avatarContext.drawableOf(R.drawable.ic_default_avatar)
        val avatarView = ankoView({ SimpleDraweeView(avatarContext) }, 0) {
            val builder = GenericDraweeHierarchyBuilder(avatarContext.resources)
            builder.setFadeDuration(300)
            builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            if (defaultDrawable != null) {
                builder.setPlaceholderImage(defaultDrawable)
                builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
            }
            hierarchy = builder.build()
            id = R.id.avatarId
            isEnabled = true
        }
        avatarView.lparams(
                width = dip(34),
                height = dip(34)
        ) {
            topToTop = R.id.faceLabelId
            bottomToBottom = R.id.faceLabelId
            startToStart = ConstraintSet.PARENT_ID
            leftMargin = dip(60)
        }
        avatarView.setOnClickListener { changeAvarar() }

        // Divider under the avatar row, with a 23dp top margin and 13dp insets on both sides.
        line(R.id.viewId, R.id.faceLabelId, dip(23), dip(13))

        labelView(R.id.nicknameLabelId, getString(R.string.nickname), R.id.viewId, margin = dip(15))
        val nickNameView = editText {
            background = null
            isCursorVisible = true
            id = R.id.nicknameId
            hint = getString(R.string.input_nickname_hint)
            gravity = Gravity.CENTER_VERTICAL
            hintTextColor = ContextCompat.getColor(context, R.color.blackSubtitle)
            textColorResource = R.color.bassText
            lines = 1
            singleLine = true
            imeOptions = EditorInfo.IME_ACTION_NEXT
            textSize = 15F
        }
        nickNameView.lparams(
                width = matchConstraint,
                height = wrapContent
        ) {
            startToEnd = R.id.nicknameLabelId
            endToEnd = R.id.viewId
            topToTop = R.id.nicknameLabelId
            bottomToBottom = R.id.nicknameLabelId
            leftMargin = dip(15)
        }

        line(R.id.view1Id, R.id.nicknameLabelId, dip(15), dip(13))

        //个人说明
        labelView(R.id.signatureLabelId, getString(R.string.signature), R.id.view1Id, margin = dip(15))
        // Counter for the signature, rewritten by the TextWatcher on the signature field below.
        val countText = textView {
            id = R.id.countId
            textColorResource = R.color.blackSubtitle
            textSize = 13F
            text = "0/30"
        }
        countText.lparams {
            topToTop = R.id.signatureLabelId
            bottomToBottom = R.id.signatureLabelId
            endToEnd = R.id.view1Id
        }
        val bioView = editText {
            background = null
            isCursorVisible = true
            id = R.id.signatureId
            hint = getString(R.string.signature_hint_with_max_length, signatureMaxLength)
            setLineSpacing(dip(4).toFloat(), 1F)
            gravity = Gravity.START
            topPadding = dip(11)
            hintTextColor = ContextCompat.getColor(context, R.color.blackSubtitle)
            textColorResource = R.color.bassText
            addTextChangedListener(object : TextWatcher {
                // Runs after every edit, including setText from renderUserView. Example: 12
                // characters show "12/30".
                override fun afterTextChanged(s: Editable?) {
                    countView.text = "${s?.length ?: 0}/$signatureMaxLength"
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            maxLines = 4
            textSize = 15F
        }
        bioView.lparams(
                width = matchConstraint,
                height = wrapContent
        ) {
            startToStart = R.id.signatureLabelId
            endToEnd = R.id.view1Id
            topToBottom = R.id.signatureLabelId
            topMargin = dip(6)
        }
    }

    /**
     * 选择头像并预览
     */
    private fun changeAvarar() {
        avatartSet(newUser.avatar, { path ->
            if (path.indexOf("local://") == 0) {
                newUser.avatar = path
                coverFile = null
                val avatarView: SimpleDraweeView = find(R.id.avatarId)
                avatarView.loadAvatar(path)
            } else {
                val uri = Uri.parse(path)
                coverFile = File(uri.path)
                val avatarView: SimpleDraweeView = find(R.id.avatarId)
                avatarView.setImageURI(uri)
            }
        })
    }

    private fun customAvatar(success: (coverUrl: UploadImageUnfo) -> Unit) {
        chain { actionService.uploadImage(coverFile!!.asRequestBody("image/*".toMediaType())) }
                .end {
                    // The callback runs only when the response reports success. Both a failed
                    // response and a failed call show the upload toast, and onFinally dismisses
                    // the loading dialog.
                    if (it.success) {
                        success(it.data)
                    } else {
                        shortToastRes(R.string.upload_failed)
                    }
                }
                .onFailure { _, _ ->
                    shortToastRes(R.string.upload_failed)
                }
                .onFinally {
                    loadingDialog.dismiss()
                }
                .call(mainDispatcher())
    }

    /**
     * Only non-null fields overwrite the views. A null user closes this screen instead of
     * clearing the form.
     */
    private fun User?.renderUserView() {
        if (this != null) {
            // Only non-null fields are written, so a missing signature leaves whatever the field
            // already holds.
            nickname?.apply { nicknameView.setText(this) }
            signature?.apply { signatureView.setText(this) }
            avatar?.apply {
                val avatarView: SimpleDraweeView = find(R.id.avatarId)
                avatarView.loadAvatar(this)
            }
        } else {
            finish()
        }
    }

    /**
     * Mutable holder for the three editable profile fields. Every value is trimmed on assignment,
     * and equality is decided field by field.
     */
    class UserInfo {

        var nickname: String? = null
            set(value) {
                field = value?.trim()
            }

        var signature: String? = null
            set(value) {
                field = value?.trim()
            }

        var avatar: String? = null
            set(value) {
                field = value?.trim()
            }

        constructor()

        /**
         * Assigns through the setters so the copied values are trimmed. A null user leaves all
         * three fields null.
         */
        constructor(user: User?) {
            avatar = user?.avatar
            nickname = user?.nickname
            signature = user?.signature
        }

        /**
         * Two UserInfo objects are equal when avatar, nickname and signature all match. Any other
         * type falls back to the default equality.
         */
        override fun equals(other: Any?): Boolean = when (other) {
            is UserInfo -> {
                avatar == other.avatar
                        && nickname == other.nickname
                        && signature == other.signature
            }
            else -> super.equals(other)
        }

        override fun toString(): String {
            return "UserInfo(avatar=$avatar, nickname=$nickname, signature=$signature)"
        }
    }

    private fun updateUser(user: User) {
        // Sends the profile and handles the response on the main dispatcher.
        chain { user.updateUserRequest() }
                .end {
                    if (it.success) {
                        // When the response carries a user, it is logged as JSON, returned to the
                        // caller under "USER_RESULT" and saved locally. The toast and finish run
                        // even when that user is null.
                        val tmp = it.data.value
                        if (tmp != null) {
                            val log = gson.toJson(tmp)
                            Log2.debug(log, "updateUser")
                            this@InfoActivity.setResult(Activity.RESULT_OK, Intent().apply {
                                putExtra("USER_RESULT", tmp as Parcelable)
                            })
                            tmp.saveUser(this@InfoActivity)
                        }
                        shortToastRes(R.string.modify_success)
                        this@InfoActivity.finish()
                    } else {
                        // Shows the server message, or the generic failure text when the message
                        // is null or empty.
                        shortToastText((it.message ?: "").ifEmpty { getString(R.string.modify_failed) })
                    }
                }
                .onFailure { _, _ ->
                    shortToastRes(R.string.modify_failed)
                }
                .onFinally {
                    // Runs after both outcomes: it dismisses the dialog and calls destory on the
                    // chain's argument.
                    loadingDialog.dismiss()
                    it.destory()
                }
                .call(mainDispatcher())
    }

    /**
     * Creates a 15sp label below the view with id `top` and aligns its start with the view1Id
     * divider.
     */
    private fun _ConstraintLayout.labelView(@IdRes label: Int, name: String, @IdRes top: Int, margin: Int = 0): TextView {
        val textView = textView {
            id = label
            text = name
            textSize = 15F
            textColorResource = R.color.bassText
        }
        textView.lparams {
            topToBottom = top
            startToStart = R.id.view1Id
            topMargin = margin
        }
        return textView
    }

    /**
     * Creates a 1dp full-width divider below `top`. endMargin defaults to startMargin, so passing
     * one value gives equal insets on both sides.
     */
    private fun _ConstraintLayout.line(@IdRes line: Int, @IdRes top: Int, margin: Int = 0, startMargin: Int = 0, endMargin: Int = startMargin) {
        val view = view {
            id = line
            backgroundColor = 0xffededed.toInt()
        }
        view.lparams(
                width = matchConstraint,
                height = dip(1)
        ) {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = top
            leftMargin = startMargin
            rightMargin = endMargin
            topMargin = margin
        }
    }

    /**
     * These EditText and TextView fields are bound through IdView to the ids assigned in ui().
     */
    private val nicknameView: EditText by IdView(R.id.nicknameId, this)

    private val signatureView: EditText by IdView(R.id.signatureId, this)

    private val countView: TextView by IdView(R.id.countId, this)

}

/**
 * Sends the edited fields for the current user's id, or for an empty id when no user is stored.
 */
private suspend fun User.updateUserRequest() =
    createService(ApiService::class).updateProfile(currentUser()?.id ?: "", nickname = nickname, avatar = avatar, signature = signature)
