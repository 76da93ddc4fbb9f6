package com.alrelix.tv.appear.activity

import android.support.v4.app.Fragment

/**
 * Each call returns a new empty list, never a shared instance.
 */
internal fun newFragmentList() = ArrayList<Fragment>()
