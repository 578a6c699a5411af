// Stand-in for NeoForge FML: marker of the events posted on a mod's bus (net.neoforged.fml.event.IModBusEvent).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
