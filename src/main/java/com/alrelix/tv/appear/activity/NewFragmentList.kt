/*
 * Factory that returns a new, empty, mutable list of fragments.
 */
package com.alrelix.tv.appear.activity

import androidx.fragment.app.Fragment

internal fun newFragmentList() = ArrayList<Fragment>()
