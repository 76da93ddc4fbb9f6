/*
 * Exposes SpaceFilter as a plain InputFilter through a top-level getter.
 */
package com.alrelix.tv.appear.activity.personal

import android.text.InputFilter

val spaceFilter: InputFilter get() = SpaceFilter
