// Stand-in for Anko (org.jetbrains.anko, anko-commons and anko-sdk), not served by any
// registry: the dip conversions and the View/TextView properties the code writes.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
