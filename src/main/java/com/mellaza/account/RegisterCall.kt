package com.mellaza.account

import com.mellaza.network.ApiServices
import com.mellaza.common.models.api.RegisterModel
import i.t

internal class RegisterCall(
    private val authCredentials: String
) : () -> t<RegisterModel> {

    override fun invoke(): t<RegisterModel> =
        ApiServices.tripApi.registerUser(authCredentials).d()
}
