package com.alrelix.tv.appear.activity

import android.view.View
import com.alrelix.tv.R
import org.jetbrains.anko.constraint.layout._ConstraintLayout

//根据组id获取该组元素
internal class RadioViewsHome(private val layout: _ConstraintLayout, private val activity: MainActivity) : (_ConstraintLayout) -> ArrayList<View> by ({ activity.radioViews(it, R.id.homeRadioId) })
