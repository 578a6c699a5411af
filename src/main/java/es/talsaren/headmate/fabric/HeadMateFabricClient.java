/*
 * Registers client receivers that pass the server's configuration HELLO and its play-phase alter,
 * skin and chat payloads to AlterNetClient.
 */
package es.talsaren.headmate.fabric;

import es.talsaren.headmate.client.AlterNetClient;
import es.talsaren.headmate.client.HeadMateClient;
import es.talsaren.headmate.net.AlterPayloads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Fabric client entrypoint: bridges Fabric networking to the platform-neutral protocol code. */
public final class HeadMateFabricClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		HeadMateClient.init();

		// The HELLO arrives during configuration, so onHello gets the response sender to reply on
		// that connection; the server disconnects a client whose SELECT is absent after ten
		// seconds.
		ClientConfigurationNetworking.registerGlobalReceiver(AlterPayloads.Hello.TYPE, (payload, context) ->
			AlterNetClient.onHello(payload.protocol(), context.responseSender()::sendPacket));

		// Play-phase payloads need no reply, so only the payload is forwarded.
		ClientPlayNetworking.registerGlobalReceiver(AlterPayloads.Alters.TYPE, (payload, context) ->
			AlterNetClient.onAlters(payload));

		ClientPlayNetworking.registerGlobalReceiver(AlterPayloads.SkinData.TYPE, (payload, context) ->
			AlterNetClient.onSkinData(payload));

		ClientPlayNetworking.registerGlobalReceiver(AlterPayloads.AlterChat.TYPE, (payload, context) ->
			AlterNetClient.onAlterChat(payload));
	}
}
