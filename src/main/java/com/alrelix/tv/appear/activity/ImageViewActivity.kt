/*
 * Shows one zoomable image full screen, under an overlaid header. ui() builds a constraint layout
 * holding a PhotoDraweeView and the header, and stores the header in a field. uiCreated then uses
 * that field and the image view found by R.id.imageId, so it depends on ui() having run first. The
 * image comes from the "url" intent extra, and the header title comes from the "title" extra.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import android.net.Uri
import android.view.View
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

class ImageViewActivity :MtaActivity() {
    private lateinit var header:HeaderView
    private val imageView: PhotoDraweeView by IdView(R.id.imageId, this)
    override fun AnkoContext<Activity>.ui(): View {
        return constraintLayout{
            customView<PhotoDraweeView>{
                id=R.id.imageId
                backgroundColorResource=R.color.primary
            }.lparams(width = matchConstraint, height = matchConstraint){
                // Pinning the image's top to the header's top, not its bottom, lets the image run
                // under the header; 0 refers to the parent.
                topToTop=R.id.headerId
                bottomToBottom=0
                startToStart=0
                endToEnd=0
            }
            // The lateinit header is assigned here and read later in uiCreated.
            header=header().lparams(width = matchConstraint, height = headerHeight){
                startToStart=0
                endToEnd=0
                topToTop=0
            }
        }

    }

    override fun uiCreated() {
        header.setImmersive(true, this)
        val url=Uri.parse(intent.getStringExtra("url"));
        imageView.setPhotoUri(url)
        val t=intent.getStringExtra("title")
        // With a null or empty title, the header keeps its default title.
        if(!t.isNullOrEmpty()){
            header.setTitle(t)
        }
    }
}
