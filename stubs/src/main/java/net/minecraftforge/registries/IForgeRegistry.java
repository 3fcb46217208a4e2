// Stand-in for Forge's IForgeRegistry (stubs/, not the real interface): a registry looked up by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);
}
