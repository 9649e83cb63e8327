/*
 * Builds JWTs with Jwts.token and feeds them to an AuthenticationCredentials whose renewal handler
 * records each call and answers with a second token. It checks that the user id is read both from
 * an object "sub" holding a numeric id and from a "sub" that is a JSON string with a string id. It
 * also checks that the token counts as valid for 80 % of exp minus iat, and that getValidToken
 * calls the handler only after that time has passed.
 */
package com.mellaza.appcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The JWT a login returns: its payload (user id, lifetime) and when the session asks for a new one. */
public class AuthenticationCredentialsTest {
    // base64url of this payload holds '_' and needs padding, as real tokens do
    private static final String TOKEN = Jwts.token("{\"sub\":{\"id\":42},\"iat\":1700000000,\"exp\":1700003600,\"aud\":\"mellaza?\"}");
    /**
     * Here "sub" is an escaped JSON string whose id is the string "43", unlike TOKEN's object with
     * a number. Both forms must yield a user id.
     */
    private static final String RENEWED = Jwts.token("{\"sub\":\"{\\\"id\\\":\\\"43\\\"}\",\"iat\":1700000000,\"exp\":1700003600}");

    private final List<AuthenticationCredentials> renewals = new ArrayList<>();
    /**
     * This handler stands in for a login reply: it records which credentials asked to be renewed
     * and installs RENEWED on them.
     */
    private final AuthenticationCredentials session = new AuthenticationCredentials(credentials -> {
        renewals.add(credentials);
        credentials.updateToken(RENEWED);
    }, AuthCredentialType.USERNAME_PASSWORD, new UsernamePasswordCredential("anna", "secret"), null, null, null, null, null, null, null);

    @Test
    public void updateTokenReadsTheUserIdAndTrustsEightyPercentOfTheLifetime() throws Exception {
        long before = System.currentTimeMillis();
        // before and after bracket the clock reading that updateToken uses, so the expected
        // validity end can be bounded from both sides.
        session.updateToken(TOKEN);
        long after = System.currentTimeMillis();

        assertEquals("42", session.getUserId());
        assertEquals(TOKEN, session.getRawToken());
        Field validUntil = AuthenticationCredentials.class.getDeclaredField("jwtValidTimestamp");
        validUntil.setAccessible(true);
        long until = (Long) validUntil.get(session);
        // Worked number: exp minus iat is 3600 s, and 80 % of that is 2880 s, or 2,880,000 ms
        // added to the time of the update.
        assertTrue(until + " not 80 % of 3600 s from now", until >= before + 2_880_000L && until <= after + 2_880_000L);
        assertTrue(session.hasValidToken());
    }

    @Test
    public void getValidTokenAsksForANewSessionOnlyOnceTheTokenExpired() {
        session.updateToken(TOKEN);
        // While the token is valid, getValidToken prefixes "Bearer " and does not call the
        // handler.
        assertEquals("Bearer " + TOKEN, session.getValidToken());
        assertTrue(renewals.isEmpty());

        // Putting the timestamp 1 ms in the past forces expiry without waiting.
        session.setJwtValidTimestamp(System.currentTimeMillis() - 1);
        assertFalse(session.hasValidToken());
        assertEquals("Bearer " + RENEWED, session.getValidToken());
        // Exactly one renewal happened, and it was passed the session itself. Its user id then
        // comes from RENEWED.
        assertEquals(List.of(session), renewals);
        assertEquals("43", session.getUserId());
    }
}
