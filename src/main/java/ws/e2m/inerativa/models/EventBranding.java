/*
 * Turns the event's colour strings into Android colour ints. Each getter parses its string with
 * Color.parseColor and substitutes a fixed colour when parsing throws. The strings are public
 * fields that are read afresh on every call, so changing a field changes the next result.
 * getDarkHeaderBar builds on getHeaderBar.
 */
package ws.e2m.inerativa.models;

import android.graphics.Color;

public class EventBranding {
    public String TopBar = "";
    public String HeaderBar = "";
    public String Font = "";
    public String iconback = "";

    /**
     * A non-blank iconback wins; otherwise Font is used. If the chosen string cannot be parsed the
     * result is opaque black, so an invalid iconback does not fall through to Font.
     */
    public int getIconback() {
        int color;
        try {
            if (iconback != null && iconback.trim().length() > 0)
                color = Color.parseColor(iconback);
            else
                color = Color.parseColor(Font);
        }
        catch (Exception e) {
            color = Color.parseColor("#000000");
        }

        return color;
    }

    /**
     * Returns the same light grey in every case and reads no field.
     */
    public int getIconGrayback() {
        int color;
        try {
            color = Color.parseColor("#cccccc");
        }
        catch (Exception e) {
            color = Color.parseColor("#cccccc");
        }
        return color;
    }

    public void setIconback(String iconback) {
        this.iconback = iconback;
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. A null or unrecognised TopBar
     * throws, and the fixed default is used instead.
     */
    public int getTopBar() {
        int color = 0;
        try {
            color = Color.parseColor(TopBar);
        }
        catch (Exception ex) {
            color = Color.parseColor("#5d267a");
        }
        return color;
    }

    public void setTopBar(String topBar) {
        TopBar = topBar;
    }

    public int getHeaderBar() {
        int color = 0;
        try {
            color = Color.parseColor(HeaderBar);
        }
        catch (Exception ex) {
            color = Color.parseColor("#a671ab");
        }
        return color;
    }

    public void setHeaderBar(String headerBar) {
        HeaderBar = headerBar;
    }

    // Header bar colour with each RGB channel darkened by 15%
    public int getDarkHeaderBar() {
        int color = 0;
        try {
            color = getHeaderBar();
            int red = Color.red(color);
            int blue = Color.blue(color);
            int green = Color.green(color);
            double luminosityDecompressor = .15;
            // Each channel is scaled to 85% and truncated: a red of 200 becomes 170, and 171
            // becomes 145 because 171 - 25.65 = 145.35. Alpha is kept as it was.
            red = darkenColor(red, luminosityDecompressor);
            green = darkenColor(green, luminosityDecompressor);
            blue = darkenColor(blue, luminosityDecompressor);
            int alpha = Color.alpha(color);
            color = Color.argb(alpha, red, green, blue);
        }
        catch (Exception ex) {
            color = Color.parseColor("#a671ab");
        }
        return color;
    }

    private int darkenColor(int color, double luminosityDecompressor) {
        return (int) Math.max(color - (color * luminosityDecompressor), 0);
    }

    /**
     * alphacode is placed before the Font hex digits to form an #AARRGGBB string. For example,
     * alphacode "80" with Font "#491e61" parses "#80491e61", which is about half opaque. A null
     * Font or an invalid combined string returns the fixed default.
     */
    public int getFont(String alphacode) {
        int val = Color.parseColor("#491e61");
        try {
            val = Color.parseColor("#" + alphacode + Font.replace("#", ""));
        }
        catch (Exception e) {
            // keep the default colour
        }

        return val;
    }

    public int getFont() {
        int color = 0;
        try {
            color = Color.parseColor(Font);
        }
        catch (Exception ex) {
            color = Color.parseColor("#000000");
        }
        return color;
    }

    public void setFont(String font) {
        Font = font;
    }
}
