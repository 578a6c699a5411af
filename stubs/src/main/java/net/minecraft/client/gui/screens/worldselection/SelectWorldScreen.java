// Stand-in for Minecraft 1.21.5: SelectWorldScreen, the worlds in saves/.
package net.minecraft.client.gui.screens.worldselection;

import java.io.File;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    protected final Screen lastScreen;
    private WorldList list;
    private Button selectButton;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.translatableWithFallback("selectWorld.title", "Select World"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        selectButton = Button.builder(Component.translatableWithFallback("selectWorld.select", "Play Selected World"), b ->
                minecraft.createWorldOpenFlows().openWorld(list.getSelected().levelId, () -> minecraft.setScreen(this)))
                .bounds(width / 2 - 154, height - 52, 150, 20).build();
        // Only Play, Create and Back are built; the game's screen also has a search box and edit,
        // delete and re-create buttons.
        list = addRenderableWidget(new WorldList(minecraft, width, height - 112, 48));
        addRenderableWidget(selectButton);
        addRenderableWidget(Button.builder(Component.translatableWithFallback("selectWorld.create", "Create New World"),
                b -> CreateWorldScreen.openFresh(minecraft, this)).bounds(width / 2 + 4, height - 52, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> onClose()).bounds(width / 2 + 4, height - 28, 150, 20).build());
    }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        if (list.children().isEmpty()) {
            graphics.drawCenteredString(font, Component.translatableWithFallback("selectWorld.noWorlds", "No worlds yet"), width / 2, 68, 0xA0A0A0);
        }
    }

    final class WorldList extends ObjectSelectionList<WorldList.WorldEntry> {
        WorldList(Minecraft minecraft, int width, int height, int y) {
            super(minecraft, width, height, y, 36);
            File[] dirs = minecraft.getLevelSource().getBaseDir().toFile().listFiles(File::isDirectory);
            // Every subfolder is listed, sorted by folder name; the game reads each world's level
            // data and orders worlds by last played.
            if (dirs != null) Arrays.stream(dirs).map(File::getName).sorted().forEach(name -> addEntry(new WorldEntry(name)));
            setSelected(null);
        }

        @Override
        public int getRowWidth() { return 270; }

        @Override
        public void setSelected(WorldEntry entry) {
            super.setSelected(entry);
            selectButton.active = entry != null;
        }

        final class WorldEntry extends ObjectSelectionList.Entry<WorldEntry> {
            final String levelId;

            WorldEntry(String levelId) { this.levelId = levelId; }

            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Only the folder name is drawn; the game adds an icon and details.
                graphics.drawString(font, levelId, left + 35, top + 1, 0xFFFFFF);
            }

            @Override
            public Component getNarration() { return Component.translatable("narrator.select", levelId); }
        }
    }
}
