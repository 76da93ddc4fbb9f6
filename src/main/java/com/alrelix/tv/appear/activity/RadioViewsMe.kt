/*
 * Supplies the me group's views by passing the layout and the me radio id to radioViews.
 */
package com.alrelix.tv.appear.activity

import android.view.View
import com.alrelix.tv.R
import org.jetbrains.anko.constraint.layout._ConstraintLayout

internal class RadioViewsMe(private val layout: _ConstraintLayout, private val activity: MainActivity) : (_ConstraintLayout) -> ArrayList<View> by ({ activity.radioViews(it, R.id.meRadioId) })
