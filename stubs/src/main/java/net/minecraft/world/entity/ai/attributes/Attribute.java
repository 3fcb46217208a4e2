// Stand-in for Minecraft's Attribute (stubs/, not the real class): a named stat and its base value
// for a player.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue;

    public Attribute(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getDescriptionId() {
        return name;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
