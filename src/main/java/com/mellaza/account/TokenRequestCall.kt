package com.mellaza.account

import com.mellaza.network.ApiServices
import com.mellaza.common.models.api.ResultModel
import i.t

internal class TokenRequestCall(
    private val token: String
) : () -> t<ResultModel> {

    override fun invoke(): t<ResultModel> =
        ApiServices.tripApi.forgotPassword(token).d()
}
