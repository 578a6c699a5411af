// Stand-in for Minecraft 1.21.5: the client (net.minecraft.client.Minecraft), reduced to what the mod and the
// stand-in host call. The "client thread" is the console's thread; execute() queues work for tick().
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public Options options;
    public final Font font;
    public final Gui gui;
    @Nullable public Screen screen;
    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;

    private final User user;
    private final Window window;
    private final ToastManager toastManager;
    private final TextureManager textureManager;
    private final SkinManager skinManager;
    private final GameNarrator narrator;
    private final LanguageManager languageManager;
    private final PackRepository resourcePackRepository = new PackRepository();
    private final LevelStorageSource levelSource;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ChatListener chatListener = new ChatListener(this);
    @Nullable private Connection pendingConnection;
    @Nullable private IntegratedServer singleplayerServer;
    private volatile boolean running = true;

    public Minecraft(File gameDirectory, User user) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.user = user;
        this.window = new Window(427, 240);
        this.font = new Font();
        this.gui = new Gui(this);
        this.toastManager = new ToastManager(this);
        this.textureManager = new TextureManager();
        this.skinManager = new SkinManager();
        this.narrator = new GameNarrator(this);
        this.levelSource = new LevelStorageSource(gameDirectory.toPath().resolve("saves"));
        gameDirectory.mkdirs();
        this.options = new Options(this, gameDirectory);
        this.languageManager = new LanguageManager(options.languageCode);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(@Nullable Screen screen) {
        // A null screen while a dead player is in a level stays null in this stub; Minecraft shows
        // the death screen in that case.
        if (screen == null && this.level == null) {
            screen = new TitleScreen();
        }
        if (this.screen != null && this.screen != screen) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (screen != null) {
            screen.tick();
        }
    }

    /** Stand-in only: ticks until no queued work has arrived for a short while (at most a few seconds). */
    public void runUntilIdle() {
        long deadline = System.currentTimeMillis() + 5000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            Connection pending = pendingConnection;
            boolean hadWork = !tasks.isEmpty() || pending != null && pending.isConnected();
            tick();
            if (hadWork) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 150) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void execute(Runnable task) {
        // This stub always queues the task until the next tick(); Minecraft runs it at once when
        // called on the client thread outside another task.
        tasks.add(task);
    }

    public void pauseGame(boolean pauseOnly) {
        if (this.screen == null && this.level != null) {
            // Here pauseOnly alone picks the menu; Minecraft shows the full pause menu unless the
            // world is an unpublished singleplayer one, where pauseOnly decides.
            setScreen(new PauseScreen(!pauseOnly));
        }
    }

    public void disconnect(Screen nextScreen, boolean keepResourcePacks) {
        ClientPacketListener listener = getConnection();
        if (listener != null) {
            listener.close();
        }
        Connection pending = this.pendingConnection;
        this.pendingConnection = null;
        if (pending != null) {
            pending.disconnect(Component.translatable("multiplayer.status.quitting"));
        }
        IntegratedServer server = this.singleplayerServer;
        this.singleplayerServer = null;
        if (server != null) {
            server.halt(true);
        }
        this.level = null;
        this.player = null;
        setScreen(nextScreen);
    }

    /** Stand-in shape (Mojang's takes the level storage and world stem): starts the world's integrated server and joins it. */
    public void doWorldLoad(Path worldDir) {
        try {
            IntegratedServer server = new IntegratedServer(worldDir, getGameProfile());
            this.singleplayerServer = server;
            ConnectScreen.startConnecting(new TitleScreen(), this, "127.0.0.1:" + server.getPort(), null);
        } catch (IOException e) {
            setScreen(new DisconnectedScreen(new TitleScreen(), Component.translatable("connect.failed"), Component.literal(e.toString())));
        }
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this, levelSource);
    }

    /** Stand-in only: the connection being set up (login, configuration) until the play phase starts. */
    public void setPendingConnection(@Nullable Connection connection) {
        this.pendingConnection = connection;
    }

    public ChatListener getChatListener() {
        return chatListener;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }

    /** As vanilla's shutdown: a world still open is left first, so it is saved. */
    public void destroy() {
        running = false;
        if (level != null) {
            disconnect(new TitleScreen(), false);
        }
    }

    public ToastManager getToastManager() {
        return toastManager;
    }

    public GameNarrator getNarrator() {
        return narrator;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public User getUser() {
        return user;
    }

    public GameProfile getGameProfile() {
        return new GameProfile(user.getProfileId(), user.getName());
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    @Nullable
    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public LevelStorageSource getLevelSource() {
        return levelSource;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    @Nullable
    public Overlay getOverlay() {
        // This stub always returns null; Minecraft returns the overlay being shown, such as the
        // loading overlay during a resource reload.
        return null;
    }

    public CompletableFuture<Void> reloadResourcePacks() {
        // Nothing is reloaded in this stub and the future is already complete; Minecraft reloads
        // the resource packs and completes the future when that is done.
        return CompletableFuture.completedFuture(null);
    }
}
