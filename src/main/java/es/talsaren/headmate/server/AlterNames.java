/*
 * Builds Minecraft chat components for an AlterIdentity: a plain colored name, a colored name
 * whose hover tooltip lists pronouns and system, and a vanilla-style chat line. The methods are
 * static and share no state; name() builds its hover text with tooltip().
 */
package es.talsaren.headmate.server;

import es.talsaren.headmate.core.AlterIdentity;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/** Formateo de un {@link AlterIdentity} para los componentes de texto de Minecraft. */
public final class AlterNames {
    private AlterNames() {
    }

    /** Nombre coloreado, con tooltip (pronombres + sistema). */
    public static MutableComponent name(AlterIdentity identity, Style style) {
        // The caller's style keeps its other attributes, but its color and hover event are
        // replaced by the alter's color and tooltip.
        return Component.literal(identity.displayName())
                .setStyle(style
                        .withColor(TextColor.fromRgb(identity.color()))
                        .withHoverEvent(new HoverEvent.ShowText(tooltip(identity))));
    }

    public static MutableComponent plainName(AlterIdentity identity) {
        return Component.literal(identity.displayName()).withColor(identity.color());
    }

    /**
     * The first line is always the colored name. Each optional line is added with its own leading
     * newline only when present, so an identity with neither pronouns nor system gives a one-line
     * tooltip.
     */
    public static Component tooltip(AlterIdentity identity) {
        MutableComponent tip = Component.literal(identity.displayName()).withColor(identity.color());
        if (identity.hasPronouns()) {
            tip.append("\n").append(Component.translatableWithFallback("headmate.hover.pronouns", "Pronouns: %s",
                    identity.pronouns()).withStyle(ChatFormatting.GRAY));
        }
        if (identity.hasSystemName()) {
            tip.append("\n").append(Component.translatableWithFallback("headmate.hover.system", "System: %s",
                    identity.systemName()).withStyle(ChatFormatting.GRAY));
        }
        return tip;
    }

    /** Línea de chat tipo {@code <Alter> texto}, con el mensaje en el color del alter. */
    public static Component chatLine(AlterIdentity identity, Component displayName, Component message) {
        // Reuses the vanilla "chat.type.text" key so the line renders like normal chat, and
        // recolors a copy rather than the message passed in.
        return Component.translatable("chat.type.text", displayName,
                message.copy().withColor(identity.color()));
    }
}
