/*
 * Builds a fresh outlined GradientDrawable with rounded corners on each call, sizing it in dip
 * against the fragment's activity.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

import app.res.ids.drawable.gradientDrawable

import com.alrelix.tv.R

import org.jetbrains.anko.dip

internal class UnAttentionDrawable(
    private val fragment: FoundDetailFragment
) : () -> GradientDrawable {

    /**
     * Call only while the fragment is attached, since requireActivity throws otherwise.
     */
    override fun invoke(): GradientDrawable = gradientDrawable {
        // dip scales by screen density, so 28 at density 2.0 gives a 56-pixel radius.
        cornerRadius = fragment.requireActivity().dip(28).toFloat()
        val strokeWidth = fragment.requireActivity().dip(1)
        // With no context, the stroke color falls back to 0.
        val strokeColor = fragment.context?.let { ContextCompat.getColor(it, R.color.triple) } ?: 0
        setStroke(strokeWidth, strokeColor)
    }
}
