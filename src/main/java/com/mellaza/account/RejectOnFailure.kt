/*
 * Turns each failure into a rejection, passing the exception unchanged to the held
 * authentication-credentials deferred.
 */
package com.mellaza.account

import com.mellaza.appcontext.AuthenticationCredentials
import nl.komponents.kovenant.Deferred

internal class RejectOnFailure(
    private val deferred: Deferred<AuthenticationCredentials, Exception>
) : (Exception) -> Unit {

    override fun invoke(it: Exception) {
        deferred.reject(it)
    }
}
