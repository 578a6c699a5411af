// Stand-in for Minecraft 1.21.5: ChatType and its Bound form (chat type + sender name + optional target).
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;

public record ChatType(ChatTypeDecoration chat, ChatTypeDecoration narration) {
    public static final ResourceKey<ChatType> CHAT = create("chat");
    public static final ResourceKey<ChatType> SAY_COMMAND = create("say_command");
    public static final ResourceKey<ChatType> MSG_COMMAND_INCOMING = create("msg_command_incoming");

    private static final Map<ResourceKey<ChatType>, ChatType> BUILTIN = Map.of(
            CHAT, new ChatType(ChatTypeDecoration.withSender("chat.type.text"), ChatTypeDecoration.withSender("chat.type.text.narrate")),
            SAY_COMMAND, new ChatType(ChatTypeDecoration.withSender("chat.type.announcement"), ChatTypeDecoration.withSender("chat.type.text.narrate")),
            MSG_COMMAND_INCOMING, new ChatType(ChatTypeDecoration.incomingDirectMessage("commands.message.display.incoming"), ChatTypeDecoration.withSender("chat.type.text.narrate")));

    private static ResourceKey<ChatType> create(String name) {
        return ResourceKey.create(Registries.CHAT_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    public static Bound bind(ResourceKey<ChatType> chatType, Entity entity) {
        return bind(chatType, entity.getDisplayName());
    }

    public static Bound bind(ResourceKey<ChatType> chatType, Component name) {
        ChatType type = BUILTIN.get(chatType);
        // Only the three keys above resolve and any other throws, while Minecraft looks the key up
        // in the chat type registry, which also holds types such as emote_command.
        if (type == null) throw new IllegalArgumentException("Unknown chat type " + chatType);
        return new Bound(Holder.direct(type), name);
    }

    public record Bound(Holder<ChatType> chatType, Component name, Optional<Component> targetName) {
        public Bound(Holder<ChatType> chatType, Component name) {
            this(chatType, name, Optional.empty());
        }

        // Stand-in wire form: the built-in chat type's id, the sender name and the optional target name.
        public static final StreamCodec<RegistryFriendlyByteBuf, Bound> STREAM_CODEC = StreamCodec.of((buf, bound) -> {
            buf.writeResourceLocation(BUILTIN.entrySet().stream().filter(e -> e.getValue().equals(bound.chatType().value()))
                    .findFirst().orElseThrow().getKey().location());
            ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, bound.name());
            buf.writeBoolean(bound.targetName().isPresent());
            bound.targetName().ifPresent(t -> ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, t));
        }, buf -> {
            Bound bound = bind(ResourceKey.create(Registries.CHAT_TYPE, buf.readResourceLocation()), ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf));
            return buf.readBoolean() ? new Bound(bound.chatType(), bound.name(), Optional.of(ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf))) : bound;
        });

        public Component decorate(Component content) {
            return chatType.value().chat().decorate(content, this);
        }

        public Component decorateNarration(Component content) {
            return chatType.value().narration().decorate(content, this);
        }
    }
}
