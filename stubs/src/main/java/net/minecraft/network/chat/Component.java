// Stand-in for Minecraft's Component (stubs/, not the real class): a styled line of chat text.
package net.minecraft.network.chat;

public class Component {
    private final String text;
    private Style style = Style.EMPTY;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component m_237113_(String text) {
        return literal(text);
    }

    public Component setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Component m_6270_(Style style) {
        return setStyle(style);
    }

    public String getString() {
        return text;
    }

    public Style getStyle() {
        return style;
    }
}
