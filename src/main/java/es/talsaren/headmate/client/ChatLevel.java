package es.talsaren.headmate.client;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Como se ve el chat de un alter MENOR. Se guarda como texto en el perfil;
 * un valor desconocido o ausente cuenta como {@link #TRUSTED}.
 */
public enum ChatLevel {

    /** Todo normal. */
    ALL,
    /** Normal solo con tus jugadores de confianza. */
    TRUSTED,
    /** Solo en los servidores permitidos. */
    SERVER_ONLY,
    /** Chat oculto. */
    NONE;

    /**
     * Exact, case-sensitive match on the constant name; anything else, null included, gives
     * TRUSTED.
     */
    public static ChatLevel parse(@Nullable String value) {
        if (value != null) {
            for (ChatLevel level : values()) {
                if (level.name().equals(value)) return level;
            }
        }
        return TRUSTED;
    }

    /**
     * For example, SERVER_ONLY gives "headmate.protection.chat.server_only".
     */
    public String translationKey() {
        return "headmate.protection.chat." + name().toLowerCase(Locale.ROOT);
    }
}
