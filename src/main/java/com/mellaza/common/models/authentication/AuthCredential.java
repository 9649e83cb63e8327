package com.mellaza.common.models.authentication;

/**
 * Base interface of an authorization credential
 */
public interface AuthCredential {}
