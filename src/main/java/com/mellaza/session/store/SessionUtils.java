/*
 * Fetches the current credentials from a SessionHolder and validates them, throwing a separate
 * exception for a missing session, token or user id, checked in that order.
 */
package com.mellaza.session.store;

import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.exceptions.MissingCredentialsException;
import com.mellaza.exceptions.MissingTokenException;
import com.mellaza.exceptions.MissingUserIdException;

public final class SessionUtils {
    public static AuthenticationCredentials getCredentials(final SessionHolder sessionHolder) {
        final AuthenticationCredentials credentials = sessionHolder == null ? null : sessionHolder.getSession();

        if (credentials == null)
            throw new MissingCredentialsException();

        if (credentials.getValidToken() == null)
            throw new MissingTokenException();

        if (credentials.getUserId() == null)
            throw new MissingUserIdException();

        return credentials;
    }

    public static String getAuthorization(final SessionHolder sessionHolder) {
        // A null holder yields null here instead of the MissingCredentialsException that
        // getCredentials throws; otherwise it returns the validated token.
        return sessionHolder == null ? null : getCredentials(sessionHolder).getValidToken();
    }
}
