/*
 * Holds one user's session state: the login credential and its type, a push token, a user id, a
 * bearer token with its raw JWT, the decoded payload, a local validity deadline and a profile.
 * updateToken is the single step that fills token, rawToken, jwtPayload, jwtValidTimestamp and
 * userId together from a JWT string. hasValidToken checks that state against the clock.
 * getValidToken asks the SessionListener given at construction to react when the token is not
 * valid, then returns the token. equals and hashCode cover all ten fields.
 */
package com.mellaza.appcontext;

import com.mellaza.image.StringKt;
import com.mellaza.session.store.SessionListener;
import com.mellaza.common.models.api.JwtPayload;
import com.mellaza.common.models.api.JwtSubPayload;
import com.mellaza.common.models.authentication.AuthCredential;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.user.UserProfile;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AuthenticationCredentials {
    private AuthCredential credential;
    private AuthCredentialType credentialType;
    private String fcmToken;
    private JwtPayload jwtPayload;
    /**
     * Epoch milliseconds, compared against System.currentTimeMillis(); hasValidToken reports false
     * once the clock reaches this value or when it is null.
     */
    private Long jwtValidTimestamp;
    private final SessionListener loginProvider;
    private UserProfile profile;
    private String rawToken;
    /**
     * After updateToken this is "Bearer " plus the raw JWT, while rawToken keeps the unprefixed
     * string.
     */
    private String token;
    private String userId;

    public AuthenticationCredentials(SessionListener loginProvider, AuthCredentialType credentialType, AuthCredential credential, String fcmToken, String userId, String token, String rawToken, JwtPayload jwtPayload, Long jwtValidTimestamp, UserProfile profile) {
        this.loginProvider = loginProvider;
        this.credentialType = credentialType;
        this.credential = credential;
        this.fcmToken = fcmToken;
        this.userId = userId;
        this.token = token;
        this.rawToken = rawToken;
        this.jwtPayload = jwtPayload;
        this.jwtValidTimestamp = jwtValidTimestamp;
        this.profile = profile;
    }

    /**
     * Kotlin default-arguments constructor: each set bit replaces one trailing parameter with
     * null, from 8 for fcmToken up to 512 for profile, so mask 24 (8 + 16) drops fcmToken and
     * userId. Bits 1, 2 and 4 are not checked, so the first three arguments always pass through.
     */
    public AuthenticationCredentials(SessionListener loginProvider, AuthCredentialType credentialType, AuthCredential credential, String fcmToken, String userId, String token, String rawToken, JwtPayload jwtPayload, Long jwtValidTimestamp, UserProfile profile, int mask, DefaultConstructorMarker marker) {
        this(loginProvider, credentialType, credential, (mask & 8) != 0 ? null : fcmToken, (mask & 16) != 0 ? null : userId, (mask & 32) != 0 ? null : token, (mask & 64) != 0 ? null : rawToken, (mask & 128) != 0 ? null : jwtPayload, (mask & 256) != 0 ? null : jwtValidTimestamp, (mask & 512) != 0 ? null : profile);
    }

    public final AuthCredential getCredential() {
        return this.credential;
    }

    public final AuthCredentialType getCredentialType() {
        return this.credentialType;
    }

    public final String getFcmToken() {
        return this.fcmToken;
    }

    public final UserProfile getProfile() {
        return this.profile;
    }

    public final String getRawToken() {
        return this.rawToken;
    }

    /**
     * credentialType is compared by reference, and every other field through Objects.equals, so
     * two null values count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthenticationCredentials)) {
            return false;
        }
        AuthenticationCredentials credentials = (AuthenticationCredentials) other;
        if (!Objects.equals(this.loginProvider, credentials.loginProvider)) {
            return false;
        }
        if (this.credentialType != credentials.credentialType) {
            return false;
        }
        if (!Objects.equals(this.credential, credentials.credential)) {
            return false;
        }
        if (!Objects.equals(this.fcmToken, credentials.fcmToken)) {
            return false;
        }
        if (!Objects.equals(this.userId, credentials.userId)) {
            return false;
        }
        if (!Objects.equals(this.token, credentials.token)) {
            return false;
        }
        if (!Objects.equals(this.rawToken, credentials.rawToken)) {
            return false;
        }
        if (!Objects.equals(this.jwtPayload, credentials.jwtPayload)) {
            return false;
        }
        if (!Objects.equals(this.jwtValidTimestamp, credentials.jwtValidTimestamp)) {
            return false;
        }
        return Objects.equals(this.profile, credentials.profile);
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * token is read only after the callback returns, so any change the listener makes to this
     * object shows in the result; if nothing changes, the stale or null token is returned.
     */
    public final String getValidToken() {
        if (!hasValidToken()) {
            this.loginProvider.onSessionChanged(this);
        }
        String token2 = this.token;
        return token2;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier chain, with 0 for each null nullable field; loginProvider,
        // credentialType and credential are dereferenced directly and must be non-null here.
        int result = ((this.loginProvider.hashCode() * 31 + this.credentialType.hashCode()) * 31 + this.credential.hashCode()) * 31;
        result = (result + (this.fcmToken == null ? 0 : this.fcmToken.hashCode())) * 31;
        result = (result + (this.userId == null ? 0 : this.userId.hashCode())) * 31;
        result = (result + (this.token == null ? 0 : this.token.hashCode())) * 31;
        result = (result + (this.rawToken == null ? 0 : this.rawToken.hashCode())) * 31;
        result = (result + (this.jwtPayload == null ? 0 : this.jwtPayload.hashCode())) * 31;
        result = (result + (this.jwtValidTimestamp == null ? 0 : this.jwtValidTimestamp.hashCode())) * 31;
        return result + (this.profile == null ? 0 : this.profile.hashCode());
    }

    /**
     * All three of token, jwtPayload and the deadline must be set, and the deadline must be
     * strictly in the future, so an instance built without them is never valid.
     */
    public final boolean hasValidToken() {
        Long validTimestamp = this.jwtValidTimestamp;
        return validTimestamp != null && this.token != null && this.jwtPayload != null && validTimestamp.longValue() > System.currentTimeMillis();
    }

    public final void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public final void setJwtPayload(JwtPayload jwtPayload) {
        this.jwtPayload = jwtPayload;
    }

    public final void setJwtValidTimestamp(Long jwtValidTimestamp) {
        this.jwtValidTimestamp = jwtValidTimestamp;
    }

    public final void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AuthenticationCredentials(loginProvider=" + this.loginProvider + ", credentialType=" + this.credentialType + ", credential=" + this.credential
                + ", fcmToken=" + this.fcmToken + ", userId=" + this.userId + ", token=" + this.token + ", rawToken=" + this.rawToken + ", jwtPayload=" + this.jwtPayload
                + ", jwtValidTimestamp=" + this.jwtValidTimestamp + ", profile=" + this.profile + ")";
    }

    /**
     * Expects a dot-separated JWT with at least two segments; with no dot, get(1) throws before
     * any field after rawToken is updated.
     */
    public final void updateToken(String token) {
        this.token = "Bearer " + token;
        this.rawToken = token;
        // The payload is the second, base64 encoded part of the JWT
        this.jwtPayload = GsonProvider.getGson().fromJson(StringKt.decodeBase64((String) kotlin.text.StringsKt.split(token, new String[]{"."}, false, 0).get(1)), JwtPayload.class);
        // Example: iat 1000 and exp 4600 seconds give a 3600 s lifetime, times 1000 times 0.8 =
        // 2,880,000 ms, so validity ends 48 minutes after the local clock reading, not after iat.
        long currentTimeMillis = System.currentTimeMillis();
        JwtPayload expirePayload = this.jwtPayload;
        long expireTimestamp = expirePayload.getExpireTimestamp();
        JwtPayload issuedPayload = this.jwtPayload;
        // The token is treated as valid for 80% of its lifetime
        this.jwtValidTimestamp = currentTimeMillis + ((long) ((expireTimestamp - issuedPayload.getIssuedAtTimestamp()) * 1000L * 0.8d));
        // userId falls back to null when the payload carries no sub payload, which overwrites any
        // earlier userId.
        JwtPayload subjectPayload = this.jwtPayload;
        JwtSubPayload subPayload = subjectPayload == null ? null : subjectPayload.getSubPayload();
        this.userId = subPayload == null ? null : subPayload.getId();
    }
}
