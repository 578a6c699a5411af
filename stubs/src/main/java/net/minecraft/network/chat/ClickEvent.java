// Stand-in for Minecraft 1.21.5: ClickEvent (the text-valued actions).
package net.minecraft.network.chat;

/**
 * The game's ClickEvent also has open_url, open_file and change_page actions, which this stub
 * leaves out.
 */
public interface ClickEvent {
    Action action();

    record RunCommand(String command) implements ClickEvent {
        @Override
        public Action action() {
            return Action.RUN_COMMAND;
        }
    }

    record SuggestCommand(String command) implements ClickEvent {
        @Override
        public Action action() {
            return Action.SUGGEST_COMMAND;
        }
    }

    record CopyToClipboard(String value) implements ClickEvent {
        @Override
        public Action action() {
            return Action.COPY_TO_CLIPBOARD;
        }
    }

    enum Action {
        RUN_COMMAND("run_command"),
        SUGGEST_COMMAND("suggest_command"),
        COPY_TO_CLIPBOARD("copy_to_clipboard");

        private final String name;

        Action(String name) {
            this.name = name;
        }

        public String getSerializedName() {
            return name;
        }
    }
}
