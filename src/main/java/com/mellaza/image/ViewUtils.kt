package com.mellaza.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.os.ConfigurationCompat
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar
import com.mellaza.appcontext.StringResIds
import com.mellaza.exceptions.ApiErrorException
import java.text.SimpleDateFormat
import java.util.Date

object ViewUtils {

    /**
     * Shows the error in a snackbar: the API's reason where known, else a general error text.
     */
    @JvmStatic
    fun showError(view: View, error: Throwable?) {
        val textId = if (error is ApiErrorException) error.errorCode else StringResIds.generalError
        showMessage(view, view.context.getString(textId))
    }

    @JvmStatic
    fun showMessage(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Shows or removes the view and enables or disables it.
     */
    @JvmStatic
    fun setVisibility(view: View, visible: Boolean, enabled: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
        view.isEnabled = enabled
    }

    /**
     * The date formatted with the pattern in the locale of the view's configuration.
     */
    @JvmStatic
    fun formatTime(view: View, pattern: String, date: Date): String {
        val locale = ConfigurationCompat.getLocales(view.resources.configuration).get(0)
        return SimpleDateFormat(pattern, locale).format(date)
    }

    /**
     * Adds the height of the status bar to the view's top padding (for views drawn behind it).
     */
    @JvmStatic
    fun applyStatusBarPadding(view: View) {
        val initialTop = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(v.paddingLeft, initialTop + insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Renders the view at its own measured size into a bitmap (for map marker icons).
     */
    @JvmStatic
    fun toBitmap(view: View): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        val width = maxOf(view.measuredWidth, 1)
        val height = maxOf(view.measuredHeight, 1)
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
