package com.alrelix.tv.support

import com.alrelix.view.anko.AnkoActivity

/** Picks media for [activity]; set up through app.support.mediaPicker {}. */
class MediaPicker<T : AnkoActivity>(val activity: T)
