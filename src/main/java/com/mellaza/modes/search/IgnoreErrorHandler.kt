package com.mellaza.modes.search

/**
 * Drops the exception on purpose. Nothing is logged and no state changes.
 */
object IgnoreErrorHandler : (Exception) -> Unit {
  override fun invoke(e: Exception) {
    // ignore the error
  }
}
