// Stand-in for Minecraft 1.21.5: CreateWorldScreen; here only the world name. Create makes the folder and opens it.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private static final Component NAME_LABEL = Component.translatableWithFallback("selectWorld.enterName", "World Name");
    private final Screen lastScreen;
    final WorldCreationUiState uiState;

    private CreateWorldScreen(Minecraft minecraft, Screen lastScreen) {
        super(Component.translatableWithFallback("selectWorld.create", "Create New World"));
        this.lastScreen = lastScreen;
        this.uiState = new WorldCreationUiState(minecraft.getLevelSource().getBaseDir());
    }

    public static void openFresh(Minecraft minecraft, Screen lastScreen) {
        minecraft.setScreen(new CreateWorldScreen(minecraft, lastScreen));
    }

    @Override
    protected void init() {
        // Only the name can be set; the game's screen also offers game mode, difficulty, seed,
        // world type and more across tabs.
        EditBox nameBox = new EditBox(font, width / 2 - 104, 60, 208, 20, NAME_LABEL);
        nameBox.setValue(uiState.getName());
        nameBox.setResponder(uiState::setName);
        setInitialFocus(addRenderableWidget(nameBox));
        addRenderableWidget(Button.builder(title, b -> onCreate()).bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> popScreen()).bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    private void onCreate() {
        minecraft.createWorldOpenFlows().createFreshLevel(uiState.getTargetFolder(), uiState.getName());
    }

    public void popScreen() { minecraft.setScreen(lastScreen); }

    @Override
    public void onClose() { popScreen(); }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 20, 0xFFFFFF);
        graphics.drawString(font, NAME_LABEL, width / 2 - 104, 48, 0xA0A0A0);
        graphics.drawString(font, Component.translatableWithFallback("selectWorld.resultFolder", "Will be saved in:")
                .append(" " + uiState.getTargetFolder()), width / 2 - 104, 85, 0xA0A0A0);
    }
}
