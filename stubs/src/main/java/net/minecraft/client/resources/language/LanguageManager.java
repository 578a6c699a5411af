// Stand-in for Minecraft 1.21.5: the client's language selection (translations come from net.minecraft.locale.Language).
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public void setSelected(String code) {
        this.selected = code;
    }

    public String getSelected() {
        return selected;
    }
}
