/*
 * Logs the current session out on the server. Each invocation first reloads the stored credentials
 * into the shared reference. It then sends a blocking logout request carrying the session token
 * and, when one is stored, the push token.
 */
package com.mellaza.account

import com.mellaza.network.ApiServices
import com.mellaza.common.models.api.ResultModel
import com.mellaza.appcontext.AuthenticationCredentials
import com.mellaza.session.store.SessionUtils
import retrofit2.Response
import java.util.concurrent.atomic.AtomicReference

internal class UserLogoutCall(
    private val credentials: AtomicReference<AuthenticationCredentials?>,
    private val repository: AccountRepository
) : () -> Response<ResultModel> {

    override fun invoke(): Response<ResultModel> {
        // Writing into the shared reference lets whoever holds it read the same credentials after
        // the call.
        credentials.set(SessionUtils.getCredentials(repository.store))
        // The push token and its type are only sent when a token is stored
        val fcm = credentials.get()?.fcmToken
        val fcmType = if (fcm.isNullOrBlank()) null else "fcm"
        val fcmToken = if (fcm.isNullOrBlank()) null else credentials.get()?.fcmToken
        // Credentials must be stored: if none are, the !! throws a NullPointerException before any
        // request is sent.
        return ApiServices.Companion.userApi
            .logout(credentials.get()!!.validToken, fcmType, fcmToken)
            .execute()
    }
}
