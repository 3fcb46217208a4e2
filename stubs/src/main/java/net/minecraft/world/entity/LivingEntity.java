// Stand-in for Minecraft's LivingEntity (stubs/, not the real class): an entity with attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;

/**
 * Any attribute gets an instance here, while Minecraft returns null for one the entity lacks.
 */
public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return m_21051_(attribute.value());
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }
}
