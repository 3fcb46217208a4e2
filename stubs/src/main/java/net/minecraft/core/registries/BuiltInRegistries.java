// Stand-in for Minecraft's BuiltInRegistries (stubs/, not the real class): the entity type registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

public class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = EntityType.bootstrap(new Registry<>());
}
