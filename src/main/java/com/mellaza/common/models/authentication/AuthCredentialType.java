package com.mellaza.common.models.authentication;

/**
 * Type of an authorization credential.
 */
public enum AuthCredentialType {
	USERNAME_PASSWORD,

	/**
	 * Google credential
	 */
	GOOGLE,

	/**
	 * Facebook credential
	 */
	FACEBOOK
}
