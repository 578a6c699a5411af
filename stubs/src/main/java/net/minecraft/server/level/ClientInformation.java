// Stand-in for Minecraft 1.21.5: ClientInformation, the client's settings the server knows (language, view distance).
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2);
    }
}
