// Stand-in for Minecraft 1.21.5: ComponentSerialization. Components travel as their JSON form (Gson),
// written by the stream codec as a UTF string.
package net.minecraft.network.chat;

import com.google.gson.*;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.*;
import net.minecraft.network.chat.contents.*;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

public class ComponentSerialization {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int MAX_JSON_LENGTH = 262144;

    /**
     * In the game this codec sends a component as NBT through its registry-aware codec, while this
     * stub writes the component's JSON text as a length-limited UTF string, so the bytes on the
     * wire differ.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = jsonCodec();

    private static <B extends ByteBuf> StreamCodec<B, Component> jsonCodec() {
        return StreamCodec.of(
                (buf, component) -> Utf8String.write(buf, toJsonString(component), MAX_JSON_LENGTH),
                buf -> {
                    MutableComponent c = fromJsonString(Utf8String.read(buf, MAX_JSON_LENGTH));
                    return c != null ? c : Component.empty();
                });
    }

    public static String toJsonString(Component component) {
        return GSON.toJson(toJson(component));
    }

    @Nullable
    public static MutableComponent fromJsonString(String json) {
        JsonElement element = JsonParser.parseString(json);
        return element.isJsonNull() ? null : fromJson(element);
    }

    public static JsonElement toJson(Component component) {
        ComponentContents contents = component.getContents();
        Style style = component.getStyle();
        List<Component> siblings = component.getSiblings();
        if (contents instanceof PlainTextContents plain && style.isEmpty() && siblings.isEmpty()) {
            return new JsonPrimitive(plain.text());
        }
        JsonObject json = new JsonObject();
        if (contents instanceof PlainTextContents plain) {
            json.addProperty("text", plain.text());
        } else if (contents instanceof TranslatableContents translatable) {
            json.addProperty("translate", translatable.getKey());
            if (translatable.getFallback() != null) json.addProperty("fallback", translatable.getFallback());
            if (translatable.getArgs().length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : translatable.getArgs()) {
                    if (arg instanceof Component c) with.add(toJson(c));
                    else if (arg instanceof Number n) with.add(n);
                    else if (arg instanceof Boolean b) with.add(b);
                    else with.add(String.valueOf(arg));
                }
                json.add("with", with);
            }
        } else {
            // The game's serializer writes score, selector, keybind and NBT contents in their own
            // forms, but this stub flattens any other contents to a plain "text" value.
            json.addProperty("text", component.getString());
        }
        writeStyle(style, json);
        if (!siblings.isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sibling : siblings) extra.add(toJson(sibling));
            json.add("extra", extra);
        }
        return json;
    }

    /**
     * The game's Style also carries a font and a shadow colour, which this stub neither writes nor
     * reads.
     */
    private static void writeStyle(Style style, JsonObject json) {
        if (style.color != null) json.addProperty("color", style.color.serialize());
        if (style.bold != null) json.addProperty("bold", style.bold);
        if (style.italic != null) json.addProperty("italic", style.italic);
        if (style.underlined != null) json.addProperty("underlined", style.underlined);
        if (style.strikethrough != null) json.addProperty("strikethrough", style.strikethrough);
        if (style.obfuscated != null) json.addProperty("obfuscated", style.obfuscated);
        if (style.insertion != null) json.addProperty("insertion", style.insertion);
        if (style.hoverEvent instanceof HoverEvent.ShowText showText) {
            JsonObject hover = new JsonObject();
            hover.addProperty("action", HoverEvent.Action.SHOW_TEXT.getSerializedName());
            hover.add("value", toJson(showText.value()));
            json.add("hover_event", hover);
        }
        if (style.clickEvent != null) {
            JsonObject click = new JsonObject();
            click.addProperty("action", style.clickEvent.action().getSerializedName());
            if (style.clickEvent instanceof ClickEvent.RunCommand run) click.addProperty("command", run.command());
            else if (style.clickEvent instanceof ClickEvent.SuggestCommand suggest) click.addProperty("command", suggest.command());
            else if (style.clickEvent instanceof ClickEvent.CopyToClipboard copy) click.addProperty("value", copy.value());
            json.add("click_event", click);
        }
    }

    public static MutableComponent fromJson(JsonElement element) {
        if (element.isJsonPrimitive()) {
            return Component.literal(element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            MutableComponent first = null;
            for (JsonElement part : array) {
                MutableComponent c = fromJson(part);
                if (first == null) first = c;
                else first.append(c);
            }
            // An empty array gives an empty component here, whereas the game's codec rejects an
            // empty list.
            return first != null ? first : Component.empty();
        }
        JsonObject json = element.getAsJsonObject();
        MutableComponent component;
        if (json.has("translate")) {
            String key = json.get("translate").getAsString();
            String fallback = json.has("fallback") ? json.get("fallback").getAsString() : null;
            Object[] args = TranslatableContents.NO_ARGS;
            if (json.has("with")) {
                JsonArray with = json.getAsJsonArray("with");
                args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement arg = with.get(i);
                    if (arg.isJsonPrimitive() && arg.getAsJsonPrimitive().isNumber()) args[i] = arg.getAsNumber();
                    else if (arg.isJsonPrimitive() && arg.getAsJsonPrimitive().isBoolean()) args[i] = arg.getAsBoolean();
                    else if (arg.isJsonPrimitive()) args[i] = arg.getAsString();
                    else args[i] = fromJson(arg);
                }
            }
            component = Component.translatableWithFallback(key, fallback, args);
        } else {
            component = Component.literal(json.has("text") ? json.get("text").getAsString() : "");
        }
        component.setStyle(readStyle(json));
        if (json.has("extra")) {
            for (JsonElement sibling : json.getAsJsonArray("extra")) component.append(fromJson(sibling));
        }
        return component;
    }

    private static Style readStyle(JsonObject json) {
        Style style = Style.EMPTY;
        // A colour that does not parse leaves the colour unset in this stub, whereas the game
        // fails to decode the component.
        if (json.has("color")) style = style.withColor(TextColor.parseColor(json.get("color").getAsString()));
        if (json.has("bold")) style = style.withBold(json.get("bold").getAsBoolean());
        if (json.has("italic")) style = style.withItalic(json.get("italic").getAsBoolean());
        if (json.has("underlined")) style = style.withUnderlined(json.get("underlined").getAsBoolean());
        if (json.has("strikethrough")) style = style.withStrikethrough(json.get("strikethrough").getAsBoolean());
        if (json.has("obfuscated")) style = style.withObfuscated(json.get("obfuscated").getAsBoolean());
        if (json.has("insertion")) style = style.withInsertion(json.get("insertion").getAsString());
        if (json.has("hover_event")) {
            JsonObject hover = json.getAsJsonObject("hover_event");
            if (HoverEvent.Action.SHOW_TEXT.getSerializedName().equals(hover.get("action").getAsString())) {
                style = style.withHoverEvent(new HoverEvent.ShowText(fromJson(hover.get("value"))));
            }
        }
        // An unknown click action is silently dropped here, whereas the game's codec rejects it.
        if (json.has("click_event")) {
            JsonObject click = json.getAsJsonObject("click_event");
            String action = click.get("action").getAsString();
            if (action.equals(ClickEvent.Action.RUN_COMMAND.getSerializedName())) {
                style = style.withClickEvent(new ClickEvent.RunCommand(click.get("command").getAsString()));
            } else if (action.equals(ClickEvent.Action.SUGGEST_COMMAND.getSerializedName())) {
                style = style.withClickEvent(new ClickEvent.SuggestCommand(click.get("command").getAsString()));
            } else if (action.equals(ClickEvent.Action.COPY_TO_CLIPBOARD.getSerializedName())) {
                style = style.withClickEvent(new ClickEvent.CopyToClipboard(click.get("value").getAsString()));
            }
        }
        return style;
    }
}
