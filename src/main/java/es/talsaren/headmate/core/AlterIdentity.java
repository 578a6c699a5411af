/*
 * Builds the identity shown for a player and enforces its rules in the constructor: the slot must
 * be 1 to 64 letters, digits, underscores or hyphens, and the colour is cut to 24 bits. The
 * canonical constructor throws on a bad slot but accepts any text, while sanitized returns null
 * instead of throwing and cleans and shortens each text field first.
 */
package es.talsaren.headmate.core;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Identity attached to a player: the alter slot, its display name, colour, pronouns and system name.
 */
public record AlterIdentity(
        String slot,
        @Nullable String displayName,
        int color,
        @Nullable String pronouns,
        @Nullable String systemName,
        boolean claimLegacy
) {
    /** Slot used by the unnamed default identity. */
    public static final String DEFAULT_SLOT = "_default";

    public static final int DEFAULT_COLOR = 0xFFFFFF;
    private static final Pattern SAFE_SLOT = Pattern.compile("[A-Za-z0-9_-]{1,64}");
    public static final int MAX_TEXT = 32;

    public AlterIdentity {
        if (!SAFE_SLOT.matcher(slot).matches()) {
            throw new IllegalArgumentException("Slot de alter no válido: " + slot);
        }
        // Keeps only the low 24 RGB bits, so 0xFF00FF00 becomes 0x00FF00.
        color &= 0xFFFFFF;
    }

    /**
     * Builds an identity only when a valid slot and a non-blank display name remain after
     * removing section signs and control characters; otherwise returns null.
     */
    public static @Nullable AlterIdentity sanitized(String slot, @Nullable String displayName,
                                                    int color, @Nullable String pronouns,
                                                    @Nullable String systemName,
                                                    boolean claimLegacy) {
        // A bad or null slot gives null here, so the constructor's IllegalArgumentException is
        // never reached through this path.
        if (slot == null || !SAFE_SLOT.matcher(slot).matches()) return null;
        String name = clean(displayName);
        if (name == null) return null;
        // Pronouns and system name may clean down to null without rejecting the identity; only the
        // display name is required.
        return new AlterIdentity(slot, name, color, clean(pronouns), clean(systemName), claimLegacy);
    }

    private static @Nullable String clean(@Nullable String text) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder();
        text.codePoints()
                .filter(cp -> cp != '\u00A7' && !Character.isISOControl(cp))
                .forEach(out::appendCodePoint);
        String result = out.toString().strip();
        // Cuts by code points rather than chars, so a surrogate pair is never split: 40 emoji (80
        // chars) keep the first 32 emoji.
        if (result.codePointCount(0, result.length()) > MAX_TEXT) {
            result = result.substring(0, result.offsetByCodePoints(0, MAX_TEXT));
        }
        // Text made only of control characters or spaces ends up empty and is treated as absent.
        return result.isEmpty() ? null : result;
    }

    public static AlterIdentity unnamedDefault() {
        return new AlterIdentity(DEFAULT_SLOT, null, DEFAULT_COLOR, null, null, false);
    }

    /**
     * These checks test for blank because the canonical constructor, unlike sanitized, accepts
     * blank text.
     */
    public boolean hasDisplayName() { return displayName != null && !displayName.isBlank(); }
    public boolean hasPronouns() { return pronouns != null && !pronouns.isBlank(); }
    public boolean hasSystemName() { return systemName != null && !systemName.isBlank(); }
}
