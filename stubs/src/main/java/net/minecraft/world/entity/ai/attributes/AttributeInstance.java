// Stand-in for Minecraft's AttributeInstance (stubs/, not the real class): one entity's attribute,
// its base value plus the modifiers applied to it, one per id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/**
 * getValue adds every modifier's amount to the attribute's default and ignores the operation,
 * while Minecraft also applies multiplying operations and clamps the total to the attribute's
 * range.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<Object, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
    }

    public AttributeModifier getModifier(ResourceLocation id) {
        return modifiers.get(id);
    }

    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    public void removeModifier(AttributeModifier modifier) {
        modifiers.remove(modifier.id);
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id, modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22118_(AttributeModifier modifier) {
        addTransientModifier(modifier);
    }

    public double getValue() {
        return attribute.getDefaultValue() + modifiers.values().stream().mapToDouble(AttributeModifier::amount).sum();
    }
}
