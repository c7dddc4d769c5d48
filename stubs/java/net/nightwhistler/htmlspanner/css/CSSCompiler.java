// Stand-in for HtmlSpanner's CSS compiler (the library is not served): a CSS colour value
// ("#rgb", "#rrggbb", "#aarrggbb", "rgb(r, g, b)", a colour name) as an Android colour.
package net.nightwhistler.htmlspanner.css;

import android.graphics.Color;

public final class CSSCompiler {

    private CSSCompiler() {
    }

    /** The colour of value; black when it names none. */
    public static int parseCSSColor(String value) {
        String color = value.trim().toLowerCase();
        try {
            if (color.startsWith("rgb(") && color.endsWith(")")) {
                String[] parts = color.substring(4, color.length() - 1).split(",");
                return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            if (color.length() == 4 && color.charAt(0) == '#') {
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }
}
