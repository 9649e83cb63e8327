package com.mellaza.account

import com.mellaza.network.ApiServices
import com.mellaza.common.models.api.ResultModel
import com.mellaza.appcontext.AuthenticationCredentials
import com.mellaza.session.store.SessionUtils
import i.t
import java.util.concurrent.atomic.AtomicReference

internal class UserLoginCall(
    private val credentials: AtomicReference<AuthenticationCredentials?>,
    private val repository: AccountRepository
) : () -> t<ResultModel> {

    override fun invoke(): t<ResultModel> {
        credentials.set(SessionUtils.getCredentials(repository.store))
        // The push token and its type are only sent when a token is stored
        val fcm = credentials.get()?.fcmToken
        val fcmType = if (fcm.isNullOrBlank()) null else "fcm"
        val fcmToken = if (fcm.isNullOrBlank()) null else credentials.get()?.fcmToken
        return ApiServices.tripApi
            .logout(credentials.get()!!.validToken, fcmType, fcmToken)
            .d()
    }
}
