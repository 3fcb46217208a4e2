// Stand-in for Forge's ForgeRegistries (stubs/, not the real class): Forge's view of the game's
// entity type registry.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>() {
        @Override
        public EntityType<?> getValue(ResourceLocation key) {
            return BuiltInRegistries.ENTITY_TYPE.get(key);
        }

        @Override
        public boolean containsKey(ResourceLocation key) {
            return BuiltInRegistries.ENTITY_TYPE.containsKey(key);
        }
    };
}
