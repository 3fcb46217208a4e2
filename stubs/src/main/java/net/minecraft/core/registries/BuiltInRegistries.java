// Stand-in for Minecraft's BuiltInRegistries (stubs/, not the real class): the entity type registry,
// which, as in the game, answers an unknown id with the pig.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = EntityType.bootstrap(new Registry<>(ResourceLocation.parse("pig")));
}
