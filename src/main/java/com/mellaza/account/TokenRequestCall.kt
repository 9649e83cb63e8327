/*
 * Wraps the forgotPassword request, sent with the given token, as a no-argument function returning
 * the raw response.
 */
package com.mellaza.account

import com.mellaza.network.ApiServices
import com.mellaza.common.models.api.ResultModel
import retrofit2.Response

internal class TokenRequestCall(
    private val token: String
) : () -> Response<ResultModel> {

    /**
     * execute() blocks the calling thread.
     */
    override fun invoke(): Response<ResultModel> =
        ApiServices.Companion.userApi.forgotPassword(token).execute()
}
