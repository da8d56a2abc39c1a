/*
 * Signs a request by serialising it to JSON with Gson, appending the shared key, and hashing with
 * MD5. The result is lowercase hex.
 */
package common.app.core.util;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs a request for the "sppid" header: the MD5 hex of its JSON followed by the key the server
 * shares.
 */
public class SignUtil {
    /**
     * The server checks signatures with the same key, so changing it here makes every signature
     * fail on the server.
     */
    private static final String KEY = "ybz-sign-2024";

    public static String sign(Object request) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((new Gson().toJson(request) + KEY).getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive, and %032x keeps leading zeros, so
            // the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
