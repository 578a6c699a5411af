// Stand-in for DataFixerUpper: DataFixer. The stand-in knows no schemas, so it has nothing to fix.
package com.mojang.datafixers;

public interface DataFixer {
}
