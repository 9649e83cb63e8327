/*
 * Credential that wraps a non-null Identifiable login. getToken reads the login's id on each call,
 * so the token is whatever that id is at the moment of the call.
 */
package com.mellaza.common.models.authentication;

import com.mellaza.session.store.Identifiable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Google credentials.
 * The token is taken from the Google login.
 */
public final class GoogleCredential implements AuthCredential {

	private final Identifiable login;

	public GoogleCredential(Identifiable login) {
		Intrinsics.checkNotNullParameter(login, "login");
		this.login = login;
	}

	public final Identifiable getLogin() {
		return login;
	}

	public final String getToken() {
		return login.getId();
	}
}
