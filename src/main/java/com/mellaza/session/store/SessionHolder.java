/*
 * Source of the current AuthenticationCredentials, read through getSession.
 */
package com.mellaza.session.store;

import com.mellaza.appcontext.AuthenticationCredentials;

public interface SessionHolder {
    AuthenticationCredentials getSession();
}
