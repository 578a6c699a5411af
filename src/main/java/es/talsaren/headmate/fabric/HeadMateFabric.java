package es.talsaren.headmate.fabric;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.net.AlterPayloads;
import es.talsaren.headmate.server.AlterNetServer;
import es.talsaren.headmate.server.AlterSkinsServer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

/**
 * Fabric entrypoint. Wires the platform-agnostic protocol/core onto Fabric networking.
 *
 * <p>During configuration the server queues a {@link SelectAlterTask} that sends the HELLO and waits
 * for the client's SELECT. A client that does not answer within {@link #ANSWER_TIMEOUT_SECONDS}
 * seconds is disconnected with the missing-mod message.
 */
public final class HeadMateFabric implements ModInitializer {

	/**
	 * Upper bound for the client's SELECT; the timer starts when the configuration task is queued.
	 */
	private static final long ANSWER_TIMEOUT_SECONDS = 10;

	/** Configuration connections still awaiting their SELECT. Weak, so a lost connection cannot leak. */
	private static final Set<ServerConfigurationPacketListenerImpl> PENDING =
		Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	/**
	 * Daemon thread, so pending timeouts never keep the JVM alive at shutdown.
	 */
	private static final ScheduledExecutorService TIMEOUTS = Executors.newSingleThreadScheduledExecutor(runnable -> {
		final Thread thread = new Thread(runnable, "headmate-timeouts");
		thread.setDaemon(true);
		return thread;
	});

	@Override
	public void onInitialize() {
		HeadMate.init();

		// Each payload is registered for the phase and direction it travels in. The client and
		// server must agree on this set.
		PayloadTypeRegistry.configurationS2C().register(AlterPayloads.Hello.TYPE, AlterPayloads.Hello.CODEC);
		PayloadTypeRegistry.configurationC2S().register(AlterPayloads.Select.TYPE, AlterPayloads.Select.CODEC);
		PayloadTypeRegistry.playC2S().register(AlterPayloads.Update.TYPE, AlterPayloads.Update.CODEC);
		PayloadTypeRegistry.playS2C().register(AlterPayloads.Alters.TYPE, AlterPayloads.Alters.CODEC);
		PayloadTypeRegistry.playC2S().register(AlterPayloads.SkinUpload.TYPE, AlterPayloads.SkinUpload.CODEC);
		PayloadTypeRegistry.playS2C().register(AlterPayloads.SkinData.TYPE, AlterPayloads.SkinData.CODEC);
		PayloadTypeRegistry.playS2C().register(AlterPayloads.AlterChat.TYPE, AlterPayloads.AlterChat.CODEC);

		ServerConfigurationConnectionEvents.CONFIGURE.register((handler, server) -> {
			// Added before the task is queued, so a SELECT can never arrive ahead of its entry.
			PENDING.add(handler);
			handler.addTask(new SelectAlterTask());
			// Hops onto the server thread so this check and the SELECT receiver are serialized.
			// Whichever removes the handler from PENDING first is the only one that acts.
			TIMEOUTS.schedule(() -> server.execute(() -> {
				if (PENDING.remove(handler)) {
					handler.disconnect(AlterNetServer.missingModMessage());
				}
			}), ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		});

		ServerConfigurationNetworking.registerGlobalReceiver(AlterPayloads.Select.TYPE, (payload, context) ->
			context.server().execute(() -> {
				// A duplicate or late SELECT finds no entry and is dropped.
				if (!PENDING.remove(context.networkHandler())) {
					return; // Already answered or timed out.
				}
				// An empty result completes the task and lets configuration continue. A present
				// one goes to disconnect instead, and the task is left open.
				AlterNetServer.onSelect(context.server(), context.networkHandler().getOwner(), payload)
					.ifPresentOrElse(context.networkHandler()::disconnect, () ->
						context.networkHandler().completeTask(AlterPayloads.SELECT_TASK));
			}));

		ServerPlayNetworking.registerGlobalReceiver(AlterPayloads.Update.TYPE, (payload, context) ->
			AlterNetServer.onUpdate(context.player(), payload));

		ServerPlayNetworking.registerGlobalReceiver(AlterPayloads.SkinUpload.TYPE, (payload, context) ->
			AlterSkinsServer.onUpload(context.player(), payload));
	}

	/** Sends the HELLO to the client; the task completes once the client's SELECT is accepted. */
	private static final class SelectAlterTask implements ConfigurationTask {

		@Override
		public void start(final Consumer<Packet<?>> sender) {
			// The value sent is what the client reads as payload.protocol().
			sender.accept(ServerConfigurationNetworking.createS2CPacket(new AlterPayloads.Hello(AlterPayloads.PROTOCOL)));
		}

		@Override
		public ConfigurationTask.Type type() {
			// Must be the same key the SELECT receiver completes, or configuration never finishes.
			return AlterPayloads.SELECT_TASK;
		}
	}
}
