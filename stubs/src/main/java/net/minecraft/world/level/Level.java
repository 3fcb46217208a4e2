// Stand-in for Minecraft's Level (stubs/, not the real class): only which side it runs on.
package net.minecraft.world.level;

public class Level {
    public final boolean isClientSide;
    public final boolean f_46443_;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
        this.f_46443_ = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public boolean m_5776_() {
        return isClientSide;
    }
}
