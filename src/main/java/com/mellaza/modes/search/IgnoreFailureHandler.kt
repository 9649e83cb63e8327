/*
 * Swallows any exception passed to it, without logging or rethrowing.
 */
package com.mellaza.modes.search

object IgnoreFailureHandler : (Exception) -> Unit {
  override fun invoke(e: Exception) {
    // do nothing
  }
}
