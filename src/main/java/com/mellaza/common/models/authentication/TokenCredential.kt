/*
 * Holds a single token string as one kind of AuthCredential.
 */
package com.mellaza.common.models.authentication

data class TokenCredential (
    val token: String
): AuthCredential
