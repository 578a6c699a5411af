// Stand-in for Minecraft 1.21.5: InputConstants, GLFW key codes and the Key registry of key mappings.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final int KEY_E = 69, KEY_J = 74, KEY_K = 75, KEY_T = 84, KEY_W = 87;
    // options.txt key names (after "key.keyboard.") by GLFW code
    private static final Map<Integer, String> NAMES = new HashMap<>();
    static {
        for (char c = 'a'; c <= 'z'; c++) NAMES.put(c - 32, String.valueOf(c));
        String[] special = {"escape", "enter", "tab", "backspace", null, null, "right", "left", "down", "up"};
        for (int i = 0; i < special.length; i++) if (special[i] != null) NAMES.put(256 + i, special[i]);
    }

    /**
     * This stub always ignores the scan code, unlike Minecraft, which uses it when keyCode is -1.
     */
    public static Key getKey(int keyCode, int scanCode) { return Type.KEYSYM.getOrCreate(keyCode); }

    public static Key getKey(String name) {
        return Type.KEYSYM.getOrCreate(name.startsWith("key.keyboard.") ? keyCodeOf(name.substring(13)) : -1);
    }

    // stand-in only
    public static int keyCodeOf(String name) {
        return NAMES.entrySet().stream().filter(e -> e.getValue().equalsIgnoreCase(name)).mapToInt(Map.Entry::getKey).findFirst().orElse(-1);
    }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> map = new HashMap<>();

        public Key getOrCreate(int keyCode) {
            String name = "key.keyboard." + NAMES.getOrDefault(keyCode, "unknown");
            return map.computeIfAbsent(keyCode, code -> new Key(name));
        }
    }

    public static final class Key {
        private final String name;

        Key(String name) { this.name = name; }

        public String getName() { return name; }

        @Override public String toString() { return name; }
    }
}
