package com.mellaza.image

import android.util.Log

private const val TAG = "MellaZa"

fun logInfo(message: Any?) {
    Log.i(TAG, message.toString())
}

fun logWarning(message: String) {
    Log.w(TAG, message)
}

@JvmOverloads
fun logError(message: String, exception: Throwable? = null) {
    Log.e(TAG, message, exception)
}

/**
 * Logs this text as an error, with the exception's stack trace.
 */
@JvmName("logErrorWith")
fun String.logError(exception: Throwable?) {
    Log.e(TAG, this, exception)
}

/**
 * Marks a place where nothing needs to be done.
 */
fun logNoop() {
}
