package es.talsaren.headmate.client.screen;

import net.minecraft.network.chat.Component;

/** Tiny shim so the date logic stays in TimeText. */
public final class DiaryTexts {
    private DiaryTexts() {}

    /**
     * Passes the millisecond timestamp straight through to TimeText.ago.
     */
    public static Component ago(long millis) {
        return TimeText.ago(millis);
    }
}
