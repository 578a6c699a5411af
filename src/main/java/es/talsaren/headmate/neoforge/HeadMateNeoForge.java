/*
 * This is the NeoForge entry point. It runs the shared init, then registers payload handlers and
 * configuration tasks on the mod bus. During configuration, a client that has the Hello channel
 * gets a SelectAlterTask, which sends Hello. The client answers through onHello's reply, and the
 * Select handler either disconnects with the reason AlterNetServer returns or finishes SELECT_TASK
 * so login can go on. A client without the channel is disconnected when tasks are registered. In
 * play, Update and SkinUpload go to server handlers, while Alters, SkinData and AlterChat go to
 * client handlers.
 */
package es.talsaren.headmate.neoforge;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.client.AlterNetClient;
import es.talsaren.headmate.net.AlterPayloads;
import es.talsaren.headmate.server.AlterNetServer;
import es.talsaren.headmate.server.AlterSkinsServer;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Entrada del mod en NeoForge. Registra los payloads del protocolo y engancha la tarea de configuración. */
@Mod("headmate")
public final class HeadMateNeoForge {

    /**
     * HeadMate.init runs before either listener is added, so shared setup is done before the
     * registration events fire.
     */
    public HeadMateNeoForge(IEventBus modBus) {
        HeadMate.init();
        modBus.addListener(HeadMateNeoForge::registerPayloads);
        modBus.addListener(HeadMateNeoForge::registerTasks);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar version is the protocol number as text, e.g. "3". optional() keeps the
        // network layer from rejecting clients without these payloads. Those clients are handled
        // in registerTasks instead.
        PayloadRegistrar registrar = event.registrar(String.valueOf(AlterPayloads.PROTOCOL)).optional();

        // Passing ctx::reply lets the client's answer go back over the same configuration
        // connection.
        registrar.configurationToClient(AlterPayloads.Hello.TYPE, AlterPayloads.Hello.CODEC,
                (p, ctx) -> AlterNetClient.onHello(p.protocol(), ctx::reply));
        registrar.configurationToServer(AlterPayloads.Select.TYPE, AlterPayloads.Select.CODEC,
                (p, ctx) -> {
                    // The server-side configuration listener is cast to the implementation type to
                    // reach getOwner, which identifies who is connecting.
                    var listener = (ServerConfigurationPacketListenerImpl) ctx.listener();
                    // A present Optional is a disconnect reason. An empty one finishes
                    // SELECT_TASK, so exactly one of the two happens; otherwise the task would
                    // stay pending.
                    AlterNetServer.onSelect(ServerLifecycleHooks.getCurrentServer(), listener.getOwner(), p)
                            .ifPresentOrElse(ctx::disconnect, () -> ctx.finishCurrentTask(AlterPayloads.SELECT_TASK));
                });

        // To-server play handlers run for a server-side player, so the cast to ServerPlayer gives
        // the handler the connected player.
        registrar.playToServer(AlterPayloads.Update.TYPE, AlterPayloads.Update.CODEC,
                (p, ctx) -> AlterNetServer.onUpdate((ServerPlayer) ctx.player(), p));
        registrar.playToClient(AlterPayloads.Alters.TYPE, AlterPayloads.Alters.CODEC,
                (p, ctx) -> AlterNetClient.onAlters(p));
        registrar.playToServer(AlterPayloads.SkinUpload.TYPE, AlterPayloads.SkinUpload.CODEC,
                (p, ctx) -> AlterSkinsServer.onUpload((ServerPlayer) ctx.player(), p));
        registrar.playToClient(AlterPayloads.SkinData.TYPE, AlterPayloads.SkinData.CODEC,
                (p, ctx) -> AlterNetClient.onSkinData(p));
        registrar.playToClient(AlterPayloads.AlterChat.TYPE, AlterPayloads.AlterChat.CODEC,
                (p, ctx) -> AlterNetClient.onAlterChat(p));
    }

    private static void registerTasks(RegisterConfigurationTasksEvent event) {
        ServerConfigurationPacketListener listener = event.getListener();
        // Since optional() lets clients without the payloads connect, this check is where they are
        // turned away, before any task is queued.
        if (NetworkRegistry.hasChannel(listener, AlterPayloads.Hello.TYPE.id())) {
            event.register(new SelectAlterTask());
        } else {
            // Sin el mod: se desconecta al cliente con un aviso.
            listener.disconnect(AlterNetServer.missingModMessage());
        }
    }

    /** Tarea de configuración: el cliente elige su alter antes de entrar al mundo. */
    private static final class SelectAlterTask implements ICustomConfigurationTask {
        @Override
        public void run(Consumer<CustomPacketPayload> sender) {
            // Sending Hello does not end the task; it stays open until the Select handler calls
            // finishCurrentTask with SELECT_TASK.
            sender.accept(new AlterPayloads.Hello(AlterPayloads.PROTOCOL));
        }

        @Override
        public ConfigurationTask.Type type() {
            // This type must be the same one passed to finishCurrentTask, or the task is never
            // marked done.
            return AlterPayloads.SELECT_TASK;
        }
    }
}
