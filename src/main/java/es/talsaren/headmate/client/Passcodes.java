/*
 * Derives and checks optional per-alter passcodes with PBKDF2-HMAC-SHA256. set stores a random
 * 16-byte salt, the iteration count and the Base64 hash on the profile. verify re-derives a hash
 * with that stored salt and count, then compares it in constant time. clear wipes all three
 * fields. A profile without a passcode always verifies.
 */
package es.talsaren.headmate.client;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Contraseñas opcionales de los alters (PBKDF2-SHA256).
 *
 * <p>La salt y las iteraciones son por alter, y se guardan en {@link AlterProfile}.
 */
public final class Passcodes {
    private static final String ALGORITHM = "PBKDF2WithHmacSHA256";
    /**
     * Saved on each profile, so changing it only affects passcodes set afterwards.
     */
    private static final int ITERATIONS = 120000;
    /**
     * 256 bits yields a 32-byte hash before Base64 encoding.
     */
    private static final int KEY_BITS = 256;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Passcodes() {}

    /** Fija una contraseña nueva (salt aleatoria, iteraciones actuales). */
    public static void set(AlterProfile profile, String passcode) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        profile.passSalt = Base64.getEncoder().encodeToString(salt);
        profile.passIterations = ITERATIONS;
        profile.passHash = Base64.getEncoder().encodeToString(derive(passcode, salt, ITERATIONS));
    }

    public static void clear(AlterProfile profile) {
        profile.passHash = null;
        profile.passSalt = null;
        profile.passIterations = 0;
    }

    /** Comprueba un intento contra el hash guardado (tiempo constante). */
    public static boolean verify(AlterProfile profile, String passcode) {
        if (!profile.hasPasscode()) return true;
        byte[] salt = Base64.getDecoder().decode(profile.passSalt);
        byte[] expected = Base64.getDecoder().decode(profile.passHash);
        // A stored count of 0, as left by clear, falls back to ITERATIONS.
        int iterations = profile.passIterations > 0 ? profile.passIterations : ITERATIONS;
        return MessageDigest.isEqual(expected, derive(passcode, salt, iterations));
    }

    private static byte[] derive(String passcode, byte[] salt, int iterations) {
        char[] chars = passcode.toCharArray();
        PBEKeySpec spec = new PBEKeySpec(chars, salt, iterations, KEY_BITS);
        try {
            return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("PBKDF2 no disponible", e);
        } finally {
            // Runs even when derivation throws, wiping both the spec's password copy and the char
            // array.
            spec.clearPassword();
            Arrays.fill(chars, '\0');
        }
    }
}
