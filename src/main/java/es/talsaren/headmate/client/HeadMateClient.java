package es.talsaren.headmate.client;

import es.talsaren.headmate.HeadMate;

/** Init del cliente: carga el sistema y lo anuncia en el log. */
public final class HeadMateClient {

    private HeadMateClient() {}

    public static void init() {
        // Calling get here loads the system store at client startup, not on first use.
        SystemStore system = SystemStore.get();
        HeadMate.LOGGER.info(
                "HeadMates (cliente) listo; sistema '{}' con {} alters",
                system.name(),
                system.all().size());
    }
}
