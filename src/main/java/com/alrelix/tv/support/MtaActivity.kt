package com.alrelix.tv.support

import android.content.Context
import android.os.Bundle
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.view.anko.AnkoActivity

/** A screen with a page name, which the reports give as their source. */
abstract class MtaActivity : AnkoActivity() {
    open val pageName: String get() = "unknown"

    val progressDialog by lazy { LoadingDialog(this) }

    /** Ties tabs to pages once the content is built. */
    open fun setupTabs() {}

    // The language chosen in the settings (AppSettings.language)
    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(newBase.attachLanguage())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTabs()
    }
}
