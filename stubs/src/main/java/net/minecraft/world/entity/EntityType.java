// Stand-in for Minecraft's EntityType (stubs/, not the real class): a kind of entity, known by its
// registry id. A fixed list of vanilla types is registered when the registry is first used.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    /**
     * Minecraft registers more; ids absent here are unknown in this stub.
     */
    private static final List<String> VANILLA = List.of("player", "zombie", "skeleton", "creeper",
            "spider", "cave_spider", "enderman", "witch", "slime", "blaze", "ghast", "drowned", "husk",
            "stray", "phantom", "pillager", "pig", "cow", "sheep", "chicken", "wolf", "wither",
            "ender_dragon", "warden");

    public static Registry<EntityType<?>> bootstrap(Registry<EntityType<?>> registry) {
        for (String id : VANILLA) {
            registry.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), new EntityType<>());
        }
        return registry;
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        return getKey(type);
    }
}
