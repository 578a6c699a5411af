// Stand-in for NeoForge: the mod-bus event posted for each connection entering configuration, collecting its
// tasks. Stand-in-only: getTasks() gives the registered tasks, in order, to the stand-in network layer.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterConfigurationTasksEvent extends Event implements IModBusEvent {
    private final ServerConfigurationPacketListener listener;
    private final List<ConfigurationTask> tasks = new ArrayList<>();

    public RegisterConfigurationTasksEvent(ServerConfigurationPacketListener listener) {
        this.listener = listener;
    }

    public void register(ConfigurationTask task) {
        tasks.add(task);
    }

    public ServerConfigurationPacketListener getListener() {
        return listener;
    }

    public List<ConfigurationTask> getTasks() {
        return List.copyOf(tasks);
    }
}
