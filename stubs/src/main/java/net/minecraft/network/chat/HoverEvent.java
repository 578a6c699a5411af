// Stand-in for Minecraft 1.21.5: HoverEvent (only show_text is carried by the stand-in).
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }

    enum Action {
        SHOW_TEXT("show_text");

        private final String name;

        Action(String name) {
            this.name = name;
        }

        public String getSerializedName() {
            return name;
        }
    }
}
