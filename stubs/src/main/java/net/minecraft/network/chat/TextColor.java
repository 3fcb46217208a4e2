// Stand-in for Minecraft's TextColor (stubs/, not the real class): an RGB colour, shown as #RRGGBB.
package net.minecraft.network.chat;

public class TextColor {
    private final int rgb;

    private TextColor(int rgb) {
        this.rgb = rgb;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb);
    }

    public static TextColor m_131266_(int rgb) {
        return fromRgb(rgb);
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
