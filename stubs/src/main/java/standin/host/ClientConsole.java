// Stand-in host: the client's console; stdin lines are its mouse and keyboard, frames are printed as text.
package standin.host;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;

import org.lwjgl.glfw.GLFW;

public final class ClientConsole {
    private final Minecraft mc;
    private final PrintStream out;
    private int mouseX = -1;
    private int mouseY = -1;

    public ClientConsole(Minecraft mc, PrintStream out) {
        this.mc = mc;
        this.out = out;
    }

    public static void run(Minecraft mc, BufferedReader in, PrintStream out) {
        ClientConsole console = new ClientConsole(mc, out);
        mc.runUntilIdle();
        console.printFrame();
        try {
            for (String line; mc.isRunning() && (line = in.readLine()) != null && console.handle(line); ) {}
        } catch (IOException e) {
            out.println("console: " + e);
        }
    }

    public boolean handle(String line) {
        String[] parts = line.strip().split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        String[] args = rest.split("\\s+");
        if (parts[0].isEmpty()) return true;
        out.println("> " + line.strip());
        try {
            switch (parts[0]) {
                case "quit" -> { return false; }
                case "screen" -> {}
                case "click" -> {
                    AbstractWidget widget = widgets().get(Integer.parseInt(rest));
                    mouse(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2);
                }
                case "mouse" -> mouse(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                case "type" -> type(Integer.parseInt(args[0]), line.replaceFirst("^\\s*type\\s+\\d+ ?", "")); // text as typed
                case "key" -> key(rest);
                case "drop" -> mc.screen.onFilesDrop(Arrays.stream(args).map(p -> Path.of(p).toAbsolutePath()).toList());
                case "chat" -> {
                    if (mc.player == null) out.println("not in a world");
                    else if (rest.startsWith("/")) mc.player.connection.sendCommand(rest.substring(1));
                    else mc.player.connection.sendChat(rest);
                }
                case "move" -> {
                    if (mc.player == null) {
                        out.println("not in a world");
                    } else {
                        double x = Double.parseDouble(args[0]), y = Double.parseDouble(args[1]), z = Double.parseDouble(args[2]);
                        mc.player.setPos(x, y, z);
                        mc.player.connection.send(new net.minecraft.network.protocol.game.ServerboundMovePlayerPacket.Pos(x, y, z, true, false));
                    }
                }
                case "players" -> players();
                case "wait" -> {
                    // Ticks about every 10 ms plus the tick's own time, which is faster than the
                    // game's 20 ticks a second.
                    for (long end = System.currentTimeMillis() + Long.parseLong(rest); System.currentTimeMillis() < end; ) {
                        mc.tick();
                        LockSupport.parkNanos(10_000_000);
                    }
                }
                default -> {
                    out.println("unknown command; commands: screen | click N | mouse X Y | type N TEXT | key NAME | drop PATH... | chat TEXT"
                            + " | move X Y Z | players | wait MS | quit");
                    return true;
                }
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
        mc.runUntilIdle();
        printFrame();
        return mc.isRunning();
    }

    private List<AbstractWidget> widgets() {
        List<AbstractWidget> widgets = new ArrayList<>();
        mc.screen.children().forEach(child -> { if (child instanceof AbstractWidget widget) widgets.add(widget); });
        return widgets;
    }

    private void mouse(int x, int y) {
        mouseX = x;
        mouseY = y;
        // Only mouseClicked is sent, with no mouse movement and no mouseReleased as the game sends
        // for a real click, so anything that acts on release or drag gets nothing.
        if (!mc.screen.mouseClicked(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT)) out.println("click at " + x + "," + y + " hit nothing");
    }

    // selects box N's text and types over it ("\n" presses ENTER)
    private void type(int index, String text) {
        Screen screen = mc.screen;
        screen.setFocused(widgets().get(index));
        screen.keyPressed(GLFW.GLFW_KEY_A, 0, GLFW.GLFW_MOD_CONTROL);
        if (text.isEmpty()) screen.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : text.replace("\\n", "\n").toCharArray()) {
            if (mc.screen != screen) return;
            if (c == '\n') screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
            else screen.charTyped(c, 0);
        }
    }

    private void key(String name) {
        int keyCode = InputConstants.keyCodeOf(name);
        if (keyCode < 0) throw new IllegalArgumentException("unknown key " + name);
        Screen screen = mc.screen;
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
            if (name.length() == 1 && mc.screen == screen) screen.charTyped(Character.toLowerCase(name.charAt(0)), 0);
        } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            mc.pauseGame(false);
        } else {
            // Only a click is counted; unlike the game's keyboard handler, this never marks the
            // mapping as held, so its isDown does not turn true from this key.
            KeyMapping.click(InputConstants.getKey(keyCode, 0));
        }
    }

    private void players() {
        ClientPacketListener connection = mc.getConnection();
        if (connection == null) {
            out.println("not in a world");
            return;
        }
        for (PlayerInfo info : connection.getOnlinePlayers()) {
            String name = info.getProfile().getName();
            PlayerSkin skin = info.getSkin();
            net.minecraft.world.entity.player.Player entity = mc.level == null ? null
                    : mc.level.players().stream().filter(p -> p.getUUID().equals(info.getProfile().getId())).findFirst().orElse(null);
            out.println("  player " + name + " tab=" + describe(Objects.requireNonNullElse(info.getTabListDisplayName(), Component.literal(name)))
                    + (entity != null ? " name=" + describe(entity.getDisplayName()) : "")
                    + " skin=" + skin.texture() + (skin.model() == PlayerSkin.Model.SLIM ? " slim" : "") + missing(skin.texture()));
        }
    }

    private String missing(net.minecraft.resources.ResourceLocation texture) {
        return mc.getTextureManager().getTexture(texture) == null ? " missing" : "";
    }

    public void printFrame() {
        Screen screen = mc.screen;
        if (screen == null) {
            out.println(mc.level != null ? "=== in game" : "=== no screen");
        } else {
            out.println("=== " + screen.getClass().getSimpleName() + " " + describe(screen.getTitle()));
            GuiGraphics graphics = new GuiGraphics(mc);
            try {
                screen.render(graphics, mouseX, mouseY, 0.0F);
            } catch (RuntimeException e) {
                out.println("render error: " + e);
            }
            graphics.strings().stream().filter(s -> !s.text().isBlank())
                    .sorted(Comparator.comparingInt(GuiGraphics.DrawnString::y).thenComparingInt(GuiGraphics.DrawnString::x))
                    .forEach(s -> out.println("  text " + describe(s.segments()) + " @" + s.x() + "," + s.y()));
            for (GuiGraphics.Face face : graphics.faces()) {
                out.println("  face " + face.texture() + " @" + face.x() + "," + face.y() + " " + face.size() + "px" + missing(face.texture()));
            }
            List<AbstractWidget> widgets = widgets();
            for (int i = 0; i < widgets.size(); i++) out.println("  #" + i + " " + describe(widgets.get(i), screen));
        }
        mc.getToastManager().drainNew().forEach(toast -> out.println("toast: " + toast));
        mc.gui.getChat().drainNew().forEach(line -> out.println("chat: " + describe(line)));
        mc.gui.drainOverlays().forEach(line -> out.println("actionbar: " + describe(line)));
        mc.getNarrator().drainNew().forEach(said -> out.println("narrator: " + said));
        out.flush();
    }

    private String describe(AbstractWidget widget, Screen screen) {
        String kind = widget instanceof MultiLineEditBox ? "textarea" : widget instanceof EditBox ? "editbox"
                : widget instanceof Checkbox ? "checkbox" : widget instanceof CycleButton<?> ? "cycle" : widget instanceof Button ? "button"
                : widget instanceof AbstractSelectionList<?> ? "list" : widget.getClass().getSimpleName();
        StringBuilder line = new StringBuilder(kind).append(' ').append(widget.getX()).append(',').append(widget.getY())
                .append(' ').append(widget.getWidth()).append('x').append(widget.getHeight());
        if (widget instanceof Checkbox box) line.append(box.selected() ? " [x]" : " [ ]");
        if (!widget.getMessage().getString().isEmpty()) line.append(' ').append(describe(widget.getMessage()));
        if (widget instanceof EditBox box) {
            line.append(" value=").append(quote(box.getDisplayedText()));
            if (box.getValue().isEmpty() && box.getHint() != null) line.append(" hint=").append(quote(box.getHint().getString()));
        }
        if (widget instanceof AbstractSelectionList<?> list) {
            int selected = list.children().indexOf(list.getSelected());
            line.append(" rows=").append(list.children().size()).append(" selected=").append(selected < 0 ? "none" : selected);
        }
        line.append(!widget.visible ? " hidden" : !widget.active ? " inactive" : "");
        if (screen.getFocused() == widget) line.append(" focused");
        if (widget.getTooltip() != null) line.append(" tip=").append(quote(widget.getTooltip().getMessage().getString()));
        return line.toString();
    }

    static String quote(String text) { return "\"" + text.replace("\n", "\\n") + "\""; }

    static String describe(Component component) { return describe(GuiGraphics.segments(component)); }

    // "text" {coloured run #RRGGBB, ...} [hover text]
    static String describe(List<GuiGraphics.Segment> segments) {
        StringBuilder text = new StringBuilder();
        StringBuilder run = new StringBuilder();
        List<String> colours = new ArrayList<>();
        Set<String> hovers = new LinkedHashSet<>();
        Integer runColour = null;
        for (GuiGraphics.Segment segment : segments) {
            Integer colour = segment.style().getColor() == null ? null : segment.style().getColor().getValue() & 0xFFFFFF;
            if (colour != null && (colour == 0xAAAAAA || colour == 0x555555 || colour == 0xFFFFFF)) colour = null;
            if (!Objects.equals(colour, runColour)) {
                endRun(colours, run, runColour);
                runColour = colour;
            }
            text.append(segment.text());
            run.append(segment.text());
            if (segment.style().getHoverEvent() instanceof HoverEvent.ShowText show) hovers.add(show.value().getString());
        }
        endRun(colours, run, runColour);
        StringBuilder out = new StringBuilder(quote(text.toString()));
        if (!colours.isEmpty()) out.append(" {").append(String.join(", ", colours)).append('}');
        hovers.forEach(hover -> out.append(" [").append(hover.replace("\n", " / ")).append(']'));
        return out.toString();
    }

    private static void endRun(List<String> colours, StringBuilder run, Integer colour) {
        if (colour != null && !run.toString().isBlank()) colours.add(run.toString().strip() + String.format(" #%06X", colour));
        run.setLength(0);
    }
}
