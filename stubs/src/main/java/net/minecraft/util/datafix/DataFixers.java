// Stand-in for Minecraft 1.21.5: DataFixers, the game's data fixer (an empty one here).
package net.minecraft.util.datafix;

import com.mojang.datafixers.DataFixer;

public final class DataFixers {
    private static final DataFixer DATA_FIXER = new DataFixer() {
    };

    public static DataFixer getDataFixer() {
        return DATA_FIXER;
    }
}
