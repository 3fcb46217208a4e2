// Stand-in for Minecraft's DamageSource (stubs/, not the real class): who dealt the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;

    public DamageSource(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity m_7639_() {
        return entity;
    }
}
