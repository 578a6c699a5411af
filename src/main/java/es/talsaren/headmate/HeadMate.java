package es.talsaren.headmate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Punto de entrada compartido (cliente y servidor). */
public final class HeadMate {

    public static final String MOD_ID = "headmate";
    /**
     * The logger name "HeadMates" differs from MOD_ID, so log filters must use this name, not the
     * mod id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("HeadMates");

    private HeadMate() {}

    /** Inicializacion comun: por ahora solo avisa de que el mod se ha cargado. */
    public static void init() {
        LOGGER.info("HeadMates cargado");
    }
}
