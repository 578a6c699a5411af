package es.talsaren.headmate.client;

import es.talsaren.headmate.core.AlterIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/** Un alter/headmate del sistema. */
public final class AlterProfile {

    /** ID unico interno; tambien nombre de su carpeta (alters/<id>/, con su skin.png si tiene). */
    public String id;

    /** Nombre del headmate. */
    public String name;

    /** Pronombres opcionales. */
    @Nullable
    public String pronouns;

    /** Color de identidad del alter (RGB). */
    public int color;

    /**
     * Passcode opcional: hash de una frase que solo ese alter conoce.
     * Null = sin passcode. El salt va aparte.
     */
    @Nullable
    public String passHash;

    /**
     * Salt for passHash; a passcode only counts when both values are set.
     */
    @Nullable
    public String passSalt;

    /** Numero de iteraciones con el que se derivo el hash. */
    public int passIterations;

    /** Usa el modelo de brazo slim (Alex). */
    public boolean slimModel;

    /** Oculta la capa (y la elytra) de la cuenta en este alter. */
    public boolean hideCape;

    /** Fecha de creacion (epoch ms), para ordenar/mostrar. */
    public long createdAt;

    /** Marca de menor de edad: activa la proteccion del chat. */
    public boolean minor;

    /** Como se ve el chat de este alter si es menor (ver {@link ChatLevel}). */
    @Nullable
    public String chatLevel;

    /** Servidores/mundos donde puede chatear. */
    @Nullable
    public List<String> allowedServers;

    /** Jugadores de confianza para {@link ChatLevel#TRUSTED}. */
    @Nullable
    public List<String> trustedPlayers;

    /** Nota fija sobre sus CONTACTOS / personas seguras: se muestra al entrar al mundo. */
    @Nullable
    public String contactsNote;

    /** Quien la puso por última vez (id/nombre del alter). */
    @Nullable
    public String contactsAuthorId;

    @Nullable
    public String contactsAuthorName;

    public long contactsUpdatedAt;

    /** Nuevo perfil con id aleatorio, sin passcode. */
    public static AlterProfile create(String name, int color) {
        AlterProfile profile = new AlterProfile();
        profile.id = UUID.randomUUID().toString();
        profile.name = name;
        // Drops the top byte: 0xFF336699 is stored as 0x336699.
        profile.color = color & 0xFFFFFF;
        profile.createdAt = System.currentTimeMillis();
        return profile;
    }

    /**
     * A hash without a salt counts as no passcode.
     */
    public boolean hasPasscode() {
        return passHash != null && passSalt != null;
    }

    /**
     * Unknown or missing text gives TRUSTED.
     */
    public ChatLevel chatLevel() {
        return ChatLevel.parse(chatLevel);
    }

    /**
     * Creates and stores the list on first use, so additions made by the caller stay in the
     * profile.
     */
    public List<String> allowedServers() {
        if (allowedServers == null) allowedServers = new ArrayList<>();
        return allowedServers;
    }

    /**
     * Same as allowedServers: the created list is stored, so additions persist.
     */
    public List<String> trustedPlayers() {
        if (trustedPlayers == null) trustedPlayers = new ArrayList<>();
        return trustedPlayers;
    }

    public boolean hasContactsNote() {
        return contactsNote != null && !contactsNote.isBlank();
    }

    /**
     * Blank pronouns count as none.
     */
    public boolean hasPronouns() {
        return pronouns != null && !pronouns.isBlank();
    }

    /** Identidad que se da al servidor, con el nombre del sistema si lo hay. */
    public AlterIdentity toIdentity(boolean claimLegacy) {
        // A blank system name is sent as null, and pronouns are trimmed.
        String system = SystemStore.get().name();
        return new AlterIdentity(
                id,
                name,
                color,
                hasPronouns() ? pronouns.trim() : null,
                system.isBlank() ? null : system,
                claimLegacy);
    }
}
