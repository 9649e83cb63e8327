/*
 * Pairs a fixed username with a password that callers may later reassign.
 */
package com.mellaza.common.models.authentication

data class UsernamePasswordCredential(
    val username: String,
    var password: String
): AuthCredential
