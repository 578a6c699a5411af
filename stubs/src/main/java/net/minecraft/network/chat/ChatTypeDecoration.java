// Stand-in for Minecraft 1.21.5: ChatTypeDecoration, how a chat type wraps sender, target and content.
package net.minecraft.network.chat;

import java.util.List;

public record ChatTypeDecoration(String translationKey, List<Parameter> parameters, Style style) {
    public static ChatTypeDecoration withSender(String translationKey) {
        return new ChatTypeDecoration(translationKey, List.of(Parameter.SENDER, Parameter.CONTENT), Style.EMPTY);
    }

    public static ChatTypeDecoration incomingDirectMessage(String translationKey) {
        return new ChatTypeDecoration(translationKey, List.of(Parameter.SENDER, Parameter.CONTENT),
                Style.EMPTY.withColor(net.minecraft.ChatFormatting.GRAY).withItalic(true));
    }

    public Component decorate(Component content, ChatType.Bound bound) {
        Object[] args = new Object[parameters.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = parameters.get(i).select(content, bound);
        }
        return Component.translatable(translationKey, args).withStyle(style);
    }

    public enum Parameter {
        SENDER,
        TARGET,
        CONTENT;

        Component select(Component content, ChatType.Bound bound) {
            return switch (this) {
                case SENDER -> bound.name();
                case TARGET -> bound.targetName().orElse(CommonComponents.EMPTY);
                case CONTENT -> content;
            };
        }
    }
}
