// Stand-in for Minecraft's AttributeModifier (stubs/, not the real class): an amount added to an
// attribute under an id (a ResourceLocation in 1.21, a UUID in 1.20.1).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class AttributeModifier {
    final Object id;
    private final double amount;

    /**
     * The operation is ignored; every modifier adds flat.
     */
    public AttributeModifier(ResourceLocation id, double amount, Operation operation) {
        this.id = id;
        this.amount = amount;
    }

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.amount = amount;
    }

    public double amount() {
        return amount;
    }

    public double m_22218_() {
        return amount;
    }

    /** Only flat addition is used: ADD_VALUE in 1.21, ADDITION in 1.20.1. */
    public enum Operation {
        ADD_VALUE,
        ADDITION
    }
}
