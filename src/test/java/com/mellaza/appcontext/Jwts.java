/*
 * Test helper that turns a JSON payload string into a dot-joined three-segment token whose header
 * and third segment never change.
 */
package com.mellaza.appcontext;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Builds signed-looking JWTs (header.payload.signature, base64url without padding) for tests. */
public final class Jwts {
    private Jwts() {
    }

    public static String token(String payloadJson) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // Only the middle segment depends on the input; the constant third segment is not derived
        // from the header or the payload.
        return encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payloadJson.getBytes(StandardCharsets.UTF_8)) + ".SflKxwRJSMeKKF2QT4fwpMeJf36POk6yJV_adQssw5c";
    }
}
