/*
 * Wraps the user registration request as a no-argument function that runs it and returns the raw
 * Retrofit response.
 */
package com.mellaza.account

import com.mellaza.network.ApiServices
import com.mellaza.common.models.api.RegisterModel
import retrofit2.Response

internal class RegisterCall(
    private val authCredentials: String
) : () -> Response<RegisterModel> {

    /**
     * execute() blocks the calling thread until the server answers.
     */
    override fun invoke(): Response<RegisterModel> =
        ApiServices.Companion.userApi.registerUser(authCredentials).execute()
}
