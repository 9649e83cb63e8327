/*
 * Runs the account API calls as background tasks and hands each result back as a Kovenant Deferred
 * promise. restoreSession picks a login method by credential type; each login sends the push token
 * when there is one and writes the returned token and user id back into the credentials object it
 * was given. Calls that need a signed-in user read the stored credentials from the session holder
 * and pass validToken and userId. Where a callback builds the promise itself, a response with a
 * null body is turned into an exception by ResponseErrorMapper and rejects it, and a failed task
 * rejects it too.
 */
package com.mellaza.account

import com.mellaza.appcontext.AuthenticationCredentials
import com.mellaza.async.ResponseErrorMapper
import com.mellaza.async.taskAsDeferred
import com.mellaza.common.models.authentication.AuthCredentialType
import com.mellaza.common.models.authentication.GoogleCredential
import com.mellaza.common.models.authentication.TokenCredential
import com.mellaza.common.models.authentication.UsernamePasswordCredential
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.offer.OfferDetailWrapper
import com.mellaza.common.models.user.UserProfile
import com.mellaza.image.logInfo
import com.mellaza.network.ApiServices
import com.mellaza.session.store.SessionHolder
import com.mellaza.session.store.SessionUtils
import com.mellaza.common.models.api.ResultModel
import okhttp3.Credentials
import java.util.concurrent.atomic.AtomicReference
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

/**
 * store is the session holder that the authenticated calls read through
 * SessionUtils.getCredentials.
 */
class AccountRepository(internal val store: SessionHolder) : UserRepository {

    /**
     * The credential must be a UsernamePasswordCredential. The cast runs before the task starts,
     * so a mismatch throws on the caller's thread instead of rejecting the promise.
     */
    private fun loginWithPassword(credentials: AuthenticationCredentials): Deferred<AuthenticationCredentials,Exception> {
        val deferred = deferred<AuthenticationCredentials, Exception>()
        val passwordCredential = credentials.credential as UsernamePasswordCredential
        // okhttp's Credentials.basic builds the HTTP Basic header value, "Basic " followed by the
        // Base64 of "username:password".
        val token = Credentials.basic(passwordCredential.username, passwordCredential.password)
        // The push token is only sent along when one is available
        var tokenType: String? = null
        var pushToken: String? = null
        // The two values are set together, so they are either both null or both filled. For
        // example, a fcmToken of "  " leaves both null.
        if (!credentials.fcmToken.isNullOrBlank()) {
            tokenType = "fcm"
            pushToken = credentials.fcmToken
        }
        // Kovenant's task runs the request off the calling thread. Any exception thrown there,
        // such as a network error, reaches fail instead of success.
        task {
            ApiServices.Companion.userApi.login(token, tokenType, pushToken).execute()
        }.success {
            // For an unsuccessful HTTP response body() is null, so the error is built from the
            // response itself.
            val model = it.body()
            if (model == null) {
                deferred.reject(ResponseErrorMapper.toException(it))
            } else {
                // The try turns an exception thrown while storing the token into a rejection, so
                // it does not escape the success callback unsettled.
                try {
                    credentials.updateToken(model.token)
                    credentials.userId = model.userId
                    // The promise resolves with the same credentials object that was passed in,
                    // now holding the new token and user id.
                    deferred.resolve(credentials)
                } catch (e: Exception) {
                    deferred.reject(e)
                }
            }
        }.fail {
            deferred.reject(it)
        }
        return deferred
    }

    /**
     * Follows the same flow as the password login. The Facebook token is sent as is rather than as
     * a Basic header, and the credential must be a TokenCredential.
     */
    private fun loginWithFacebookToken(credentials: AuthenticationCredentials): Deferred<AuthenticationCredentials, Exception> {
        val deferred = deferred<AuthenticationCredentials, Exception>()
        val tokenCredential = credentials.credential as TokenCredential
        val facebookToken = tokenCredential.token
        var tokenType: String? = null
        var pushToken: String? = null
        if (!credentials.fcmToken.isNullOrBlank()) {
            tokenType = "fcm"
            pushToken = credentials.fcmToken
        }
        task {
            ApiServices.Companion.userApi.loginWithFacebook(facebookToken, tokenType, pushToken).execute()
        }.success {
            val model = it.body()
            if (model == null) {
                deferred.reject(ResponseErrorMapper.toException(it))
            } else {
                try {
                    credentials.updateToken(model.token)
                    credentials.userId = model.userId
                    deferred.resolve(credentials)
                } catch (e: Exception) {
                    deferred.reject(e)
                }
            }
        }.fail {
            deferred.reject(it)
        }
        return deferred
    }
    /**
     * Follows the same flow as the other logins. The credential must be a GoogleCredential, whose
     * token is sent directly.
     */
    private fun loginWithGoogle(credentials: AuthenticationCredentials): Deferred<AuthenticationCredentials, Exception> {
        val deferred = deferred<AuthenticationCredentials, Exception>()
        val tokenCredential = credentials.credential as GoogleCredential
        var tokenType: String? = null
        var pushToken: String? = null
        if (!credentials.fcmToken.isNullOrBlank()) {
            tokenType = "fcm"
            pushToken = credentials.fcmToken
        }
        task {
            ApiServices.Companion.userApi.loginWithGoogle(tokenCredential.token, tokenType, pushToken).execute()
        }.success {
            val model = it.body()
            if (model == null) {
                deferred.reject(ResponseErrorMapper.toException(it))
            } else {
                try {
                    credentials.updateToken(model.token)
                    credentials.userId = model.userId
                    deferred.resolve(credentials)
                } catch (e: Exception) {
                    deferred.reject(e)
                }
            }
        }.fail {
            deferred.reject(it)
        }
        return deferred
    }

    /**
     * Sends no session token. The request goes only by the given userId.
     */
    override fun getUser(userId: String): Deferred<UserProfile, Exception> {
        return taskAsDeferred<UserProfile>() { ApiServices.Companion.userApi.getUser(userId) }
    }

    /**
     * The promise only ever resolves to true. Every failure, including an empty response body,
     * comes back as a rejection.
     */
    override fun forgotPassword(user: String): Deferred<Boolean, Exception> {
        val deferred = deferred<Boolean, Exception>()
        task(body = TokenRequestCall(user))
                .success {
                    if (it.body() == null) {
                        deferred.reject(ResponseErrorMapper.toException(it))
                    } else {
                        deferred.resolve(true)
                    }
                }.fail {
                    deferred.reject(it)
                }

        return deferred
    }

    override fun register(credentials: AuthenticationCredentials): Deferred<AuthenticationCredentials, Exception> {
        val deferred = deferred<AuthenticationCredentials, Exception>()
        // The type flag and the actual credential class are both checked. If either does not
        // match, the promise is rejected at once and no request is made.
        if (credentials.credentialType == AuthCredentialType.USERNAME_PASSWORD && credentials.credential is UsernamePasswordCredential) {
            val credential = credentials.credential as UsernamePasswordCredential
            val token = Credentials.basic(credential.username, credential.password)
            task(body = RegisterCall(token))
                    .success {
                        val model = it.body()
                        if (model == null) {
                            deferred.reject(ResponseErrorMapper.toException(it))
                        } else {
                            // Unlike the logins, only the user id is copied back here. The token
                            // is not updated.
                            credentials.userId = model.userId
                            deferred.resolve(credentials)
                        }
                    }.fail(RejectOnFailure(deferred))
        } else {
            deferred.reject(RuntimeException("Not USERNAME_PASSWORD type"))
        }
        return deferred
    }

    override fun logout(): Deferred<AuthenticationCredentials, Exception> {
        val deferred = deferred<AuthenticationCredentials, Exception>()
        // Filled in by the call with the stored credentials
        val apiSession = AtomicReference<AuthenticationCredentials?>()
        // UserLogoutCall gets both this repository and the reference, and it must store the
        // credentials in the reference before returning a response.
        task(body = UserLogoutCall(apiSession, this))
                .success {
                    if (it.body() == null) {
                        deferred.reject(ResponseErrorMapper.toException(it))
                    } else {
                        // If the call left the reference empty, the !! throws inside the success
                        // callback. The token and JWT payload are then cleared on that stored
                        // object itself, and that object is resolved.
                        val session = apiSession.get()!!
                        session.setToken(null)
                        session.setJwtPayload(null)
                        deferred.resolve(session)
                    }
                }.fail(RejectOnFailure(deferred))
        return deferred
    }

    override fun deleteAccount(): Deferred<ResultModel, Exception> {
        return taskAsDeferred<ResultModel>() {
            // The credentials are read inside the block, so the token and user id are those
            // current when the block runs.
            with(SessionUtils.getCredentials(store)) {
                ApiServices.Companion.userApi.deleteUser(validToken, userId)
            }
        }
    }

    override fun updateUser(newProfile: UserProfile): Deferred<ResultModel, Exception> {
        return taskAsDeferred<ResultModel>() {
            with(SessionUtils.getCredentials(store)) {
                // The target id comes from newProfile, not from the session's userId.
                ApiServices.Companion.userApi.updateUser(validToken, newProfile.id.toString(), newProfile.getApiParams())
            }
        }
    }

    override fun restoreSession(credentials: AuthenticationCredentials): Deferred<AuthenticationCredentials, Exception> {
        logInfo("Do login")
        val deferred = deferred<AuthenticationCredentials, Exception>()
        // Other credential types get a promise that is never settled
        return when (credentials.credentialType) {
            // Each branch casts the credential to the class that matches its type. The type and
            // the credential object must therefore agree.
            AuthCredentialType.USERNAME_PASSWORD -> loginWithPassword(credentials)
            AuthCredentialType.FACEBOOK -> loginWithFacebookToken(credentials)
            AuthCredentialType.GOOGLE -> loginWithGoogle(credentials)
            else -> deferred
        }
    }

    override fun getUserRequests(): Deferred<OfferDetailWrapper, Exception> {
        return taskAsDeferred<OfferDetailWrapper>() {
            with(SessionUtils.getCredentials(store)) {
                // Needs a signed-in session, because the !! on userId throws when it is null.
                ApiServices.Companion.userApi.getUserRequests(validToken, userId!!)
            }
        }
    }

    override fun getUserOffers(): Deferred<OfferDetailWrapper, Exception> {
        return taskAsDeferred<OfferDetailWrapper>() {
            with(SessionUtils.getCredentials(store)) {
                ApiServices.Companion.userApi.getUserOffers(validToken, userId!!)
            }
        }
    }

    override fun reportAbuse(userId: String, reason: String, offer: Offer): Deferred<ResultModel, Exception> {
        // Here "user" is the userId argument, the user being reported.
        val params = mapOf(
                Pair("user", userId),
                Pair("reason", reason),
                Pair("offer", offer.id)
        )
        return taskAsDeferred<ResultModel>() {
            with(SessionUtils.getCredentials(store)) {
                // Inside with, this.userId is the session's own user id, not the reported userId
                // argument.
                ApiServices.Companion.userApi.reportAbuse(validToken, this.userId!!, params)
            }
        }

    }

    override fun changePassword(newPassword: String): Deferred<AuthenticationCredentials, Exception> {
        val deferred = deferred<AuthenticationCredentials, Exception>()
        // These are written inside the task and read in success. Success only runs after the task
        // body has returned, so by then both are set.
        var credentials: AuthenticationCredentials? = null
        var passwordCredential: UsernamePasswordCredential? = null
        task {
            credentials = SessionUtils.getCredentials(store)
            if (credentials!!.credentialType == AuthCredentialType.USERNAME_PASSWORD && credentials!!.credential is UsernamePasswordCredential) {
                passwordCredential = credentials!!.credential as UsernamePasswordCredential
                with(credentials!!) {
                    ApiServices.Companion.userApi.changePassword(validToken, userId!!, newPassword).execute()
                }
            } else {
                // A non-password session throws here. The exception goes to fail, which rejects
                // the promise without sending a request.
                throw RuntimeException("Not USERNAME_PASSWORD type")
            }
        }.success {
            if (it.body() == null) {
                deferred.reject(ResponseErrorMapper.toException(it))
            } else {
                // The new password is kept in memory on the stored credential only after the
                // server answers with a body. On an error response the old password stays.
                passwordCredential!!.password = newPassword
                deferred.resolve(credentials!!)
            }
        }.fail {
            deferred.reject(it)
        }

        return deferred
    }
}
