// Stand-in for Minecraft's Attributes (stubs/, not the real class): the player stats the mod
// rewards, as holders (1.21 names) and as attributes (1.20.1 names).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Attribute f_22284_ = new Attribute("armor", 0);
    public static final Attribute f_22276_ = new Attribute("max_health", 20);
    public static final Attribute f_22285_ = new Attribute("armor_toughness", 0);
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.1);
    public static final Attribute f_22283_ = new Attribute("attack_speed", 4);

    public static final Holder<Attribute> ARMOR = Holder.direct(f_22284_);
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(f_22276_);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = Holder.direct(f_22285_);
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(f_22279_);
    public static final Holder<Attribute> ATTACK_SPEED = Holder.direct(f_22283_);
    public static final Holder<Attribute> LUCK = Holder.direct(new Attribute("luck", 0));
}
