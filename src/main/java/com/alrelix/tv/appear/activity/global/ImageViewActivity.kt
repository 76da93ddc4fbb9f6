/*
 * Shows one image across the screen under a header bar. The image comes from the "url" string
 * extra of the launching intent, and an optional "title" extra is shown in the header. ui() builds
 * the layout and assigns header. uiCreated() then uses both views, so it depends on ui() having
 * run first.
 */
package com.alrelix.tv.appear.activity.global

import android.app.Activity
import android.net.Uri
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.alrelix.tv.R
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.IdView
import com.alrelix.view.component.header.HeaderView

import me.relex.photodraweeview.PhotoDraweeView

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.customView

class ImageViewActivity : MtaActivity() {
    override var pageName: String = "imageViewer"
    val imageView: PhotoDraweeView by IdView(R.id.imageId, this)
    lateinit var header: HeaderView

    override fun AnkoContext<Activity>.ui(): View = constraintLayout {
        customView<PhotoDraweeView> {
            id = R.id.imageId
            backgroundColorResource = R.color.primary
        }.lparams(matchConstraint, matchConstraint) {
            // Aligning with the top of the R.id.headerId view, not its bottom, lets the image run
            // under the header. The header is added later, so it draws above the image.
            topToTop = R.id.headerId
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }

        header = header().lparams(matchConstraint, headerHeight()) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    override fun uiCreated() {
        header.setImmersive()
        imageView.setPhotoUri(Uri.parse(intent.getStringExtra("url")))
        val title: CharSequence? = intent.getStringExtra("title")
        // A missing or empty title leaves the header's title unchanged.
        if (!title.isNullOrEmpty()) {
            header.title = title
        }
    }
}
