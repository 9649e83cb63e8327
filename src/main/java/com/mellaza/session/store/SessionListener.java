/*
 * Listener given the new AuthenticationCredentials when the session changes.
 */
package com.mellaza.session.store;

import com.mellaza.appcontext.AuthenticationCredentials;

public interface SessionListener {
    void onSessionChanged(final AuthenticationCredentials newSession);
}
