// Stand-in for the Bukkit API.
package org.bukkit;

public final class Color {
    public static final Color RED = new Color(0xFF0000);
    public static final Color ORANGE = new Color(0xFFA500);
    public static final Color YELLOW = new Color(0xFFFF00);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public String toString() {
        // Formats as #RRGGBB, unlike Bukkit's Color.
        return String.format("#%06X", rgb);
    }
}
