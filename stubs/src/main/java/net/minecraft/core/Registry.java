// Stand-in for Minecraft's Registry (stubs/, not the real class): ids to values and back, with a
// default id whose value answers an unknown id, as in the game's defaulted registries.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byKey = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final ResourceLocation defaultKey;

    public Registry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public void register(ResourceLocation key, T value) {
        byKey.put(key, value);
        keys.put(value, key);
    }

    /** The value under the id, or under the default id when the id is not registered. */
    public T get(ResourceLocation key) {
        // Always falls back here; Minecraft's non-defaulted registries return null.
        return byKey.containsKey(key) ? byKey.get(key) : byKey.get(defaultKey);
    }

    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
