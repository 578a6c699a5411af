/*
 * Turns timestamps and lengths of time into short translated text that uses a single unit. ago
 * rounds elapsed time down to whole minutes, and duration picks minutes, hours or days.
 */
package es.talsaren.headmate.client.screen;

import net.minecraft.network.chat.Component;

/** "2 days ago" style helpers. */
final class TimeText {
    private TimeText() {
    }

    static Component ago(final long epochMillis) {
        // Timestamps in the future clamp to 0 and read as just now; 90 seconds ago becomes 1
        // minute, passed back to duration as 60000 ms.
        final long minutes = Math.max(0, (System.currentTimeMillis() - epochMillis) / 60_000L);
        if (minutes < 1) return Component.translatable("headmate.time.just_now");
        return Component.translatable("headmate.time.ago", duration(minutes * 60_000L));
    }

    /** A duration as minutes / hours / days — one coarse unit, never a list. */
    static Component duration(long millis) {
        // At least 1 minute is shown. 47 hours stays in hours, while 50 hours becomes 2 days
        // because the division rounds down.
        final long minutes = Math.max(1L, millis / 60_000L);
        if (minutes < 60L) return Component.translatable("headmate.time.minutes", minutes);
        final long hours = minutes / 60L;
        if (hours < 48L) return Component.translatable("headmate.time.hours", hours);
        return Component.translatable("headmate.time.days", hours / 24L);
    }
}
