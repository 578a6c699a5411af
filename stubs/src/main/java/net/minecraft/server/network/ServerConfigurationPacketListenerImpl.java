// Stand-in for Minecraft 1.21.5: ServerConfigurationPacketListenerImpl, the server side of the configuration
// phase: its tasks run one at a time, then the player joins the world.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import java.util.*;
import java.util.concurrent.*;

import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;

import net.minecraft.network.*;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.configuration.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.config.JoinWorldTask;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.*;

public class ServerConfigurationPacketListenerImpl extends ServerCommonPacketListenerImpl implements ServerConfigurationPacketListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerConfigurationPacketListenerImpl");

    private final GameProfile gameProfile;
    private final Queue<ConfigurationTask> configurationTasks = new ConcurrentLinkedQueue<>();
    @Nullable
    private ConfigurationTask currentTask;
    private ClientInformation clientInformation;

    public ServerConfigurationPacketListenerImpl(MinecraftServer server, Connection connection, CommonListenerCookie cookie) {
        super(server, connection, cookie);
        this.gameProfile = cookie.gameProfile();
        this.clientInformation = cookie.clientInformation();
    }

    public GameProfile getOwner() {
        return gameProfile;
    }

    public void startConfiguration() {
        // What the loaders add: Fabric API's CONFIGURE event (tasks through addTask), NeoForge's RegisterConfigurationTasksEvent.
        switch (standin.host.ModLoader.loader()) {
            case "fabric" -> ServerConfigurationConnectionEvents.CONFIGURE.invoker().onSendConfiguration(this, server);
            case "neoforge" -> {
                RegisterConfigurationTasksEvent event = new RegisterConfigurationTasksEvent(this);
                standin.host.ModLoader.modBus().post(event);
                configurationTasks.addAll(event.getTasks());
            }
            default -> { }
        }
        // Only loader tasks and JoinWorldTask are queued; Minecraft's also sends the brand and
        // enabled features and queues registry synchronization, and a server resource pack if set.
        configurationTasks.add(new JoinWorldTask());
        startNextTask();
    }

    public void addTask(ConfigurationTask task) {
        configurationTasks.add(task);
    }

    public void completeTask(ConfigurationTask.Type type) {
        finishCurrentTask(type);
    }

    private void startNextTask() {
        if (currentTask != null) {
            throw new IllegalStateException("Task " + currentTask.type().id() + " has not finished yet");
        }
        if (!isAcceptingMessages()) return;
        ConfigurationTask task = configurationTasks.poll();
        if (task != null) {
            currentTask = task;
            if (task instanceof ICustomConfigurationTask custom) {
                custom.run(payload -> send(new ClientboundCustomPayloadPacket(payload)));
            } else {
                task.start(this::send);
            }
        }
    }

    private void finishCurrentTask(ConfigurationTask.Type type) {
        ConfigurationTask.Type current = currentTask != null ? currentTask.type() : null;
        if (!type.equals(current)) {
            throw new IllegalStateException("Unexpected request for task finish, current task: " + current + ", requested: " + type);
        }
        currentTask = null;
        startNextTask();
    }

    @Override
    public boolean isAcceptingMessages() {
        return connection.isConnected();
    }

    @Override
    public void handleConfigurationFinished(ServerboundFinishConfigurationPacket packet) {
        server.execute(() -> {
            finishCurrentTask(JoinWorldTask.TYPE);
            try {
                PlayerList playerList = server.getPlayerList();
                // A second login with a connected profile is refused here; Minecraft's kicks the
                // player already online and lets the new one in, and also checks bans and the
                // whitelist.
                if (playerList.getPlayer(gameProfile.getId()) != null) {
                    disconnect(net.minecraft.network.chat.Component.translatable("multiplayer.disconnect.duplicate_login"));
                    return;
                }
                ServerPlayer player = playerList.getPlayerForLogin(gameProfile, clientInformation);
                playerList.placeNewPlayer(connection, player, createCookie(clientInformation));
            } catch (Exception e) {
                LOGGER.error("Couldn't place player in world", e);
                disconnect(net.minecraft.network.chat.Component.translatable("multiplayer.disconnect.invalid_player_data"));
            }
        });
    }

    @Override
    public void onDisconnect(DisconnectionDetails details) {
        LOGGER.info("{} lost connection: {}", gameProfile.getName(), details.reason().getString());
        super.onDisconnect(details);
    }
}
