package com.mellaza.common.models

import com.mellaza.appcontext.LoadState

/** A Model wrapper class
 * Generally used for wrapping state of loading and associated data
 * [data] is optional
 */
data class ProgressModel<out T>(val progress: LoadState, val data: T? = null)
