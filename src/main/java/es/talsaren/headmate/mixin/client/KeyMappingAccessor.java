/*
 * Exposes KeyMapping's static category sort order map through a Mixin accessor; the body only runs
 * if the accessor is not applied.
 */
package es.talsaren.headmate.mixin.client;

import java.util.Map;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Access to the key category ordering map. */
@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {

    @Accessor("CATEGORY_SORT_ORDER")
    static Map<String, Integer> headmate$categoryOrder() {
        throw new AssertionError();
    }
}
