/*
 * Shows a web page in a WebView under the common header, with JavaScript enabled. uiCreated sets
 * the header from the "title" extra and loads the "url" extra, or an empty string when it is
 * missing. The chrome client replaces the header with the page's own title only while no title
 * extra was given. Back moves through the WebView's history before closing the activity.
 */
package com.alrelix.tv.appear.activity.global

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.alrelix.tv.appear.activity.commons.CommonActivity
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView

/** A web page (extras "url", "title"; without a title the page's own is shown), opened by web(url, title). */
class WebActivity : CommonActivity() {
    override val pageName = "web"

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun _ConstraintLayout.ui() {
        webView = ankoView({ WebView(it) }, 0) {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    // Runs for each title the page reports, so an untitled opener sees the title
                    // follow the navigation.
                    if (intent.getStringExtra("title").isNullOrEmpty()) header.setTitle(title)
                }
            }
        }.lparams(matchConstraint, matchConstraint) {
            // The WebView fills the space between the header and the bottom of the screen.
            topToBottom = com.alrelix.tv.R.id.headerId
            bottomToBottom = PARENT_ID
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        header.setTitle(intent.getStringExtra("title"))
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        // The activity closes only when the WebView has no earlier page.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
