/*
 * Holds the event's color strings and turns each into an Android color int with Color.parseColor.
 * Each getter falls back to a fixed color when its string is empty, null or malformed.
 * Event.setObject fills the four strings.
 */
package ws.e2m.main.models;

import android.graphics.Color;

public class EventBranding {
    public String TopBar = "";
    public String HeaderBar = "";
    public String Font = "";
    public String iconback = "";

    /**
     * Uses iconback when it holds non-blank text and otherwise reuses Font. If the chosen string
     * fails to parse, the fixed fallback is returned; the other string is not tried.
     */
    public int getIconback() {
        int iconColor = 0;
        try {
            if (iconback != null && iconback.trim().length() > 0) {
                iconColor = Color.parseColor(iconback);
            } else {
                iconColor = Color.parseColor(Font);
            }
        } catch (Exception e) {
            iconColor = Color.parseColor("#000000");
        }
        return iconColor;
    }

    public int getIconGrayback() {
        int iconColor = 0;
        try {
            iconColor = Color.parseColor("#cccccc");
        } catch (Exception e) {
            iconColor = Color.parseColor("#cccccc");
        }
        return iconColor;
    }


    public void setIconback(String iconback) {
        this.iconback = iconback;
    }

    /**
     * Each getter has its own fallback, so a bad TopBar and a bad HeaderBar can give different
     * colors.
     */
    public int getTopBar() {
        int bColor = 0;

        try {
            bColor = Color.parseColor(TopBar);
        } catch (Exception e) {
            bColor = Color.parseColor("#5d267a");
        }

        return bColor;
    }

    public void setTopBar(String topBar) {
        TopBar = topBar;
    }

    public int getHeaderBar() {
        int bColor = 0;

        try {
            bColor = Color.parseColor(HeaderBar);
        } catch (Exception e) {
            bColor = Color.parseColor("#a671ab");
        }

        return bColor;
    }

    public void setHeaderBar(String headerBar) {
        HeaderBar = headerBar;
    }

    /**
     * Scales red, green and blue by 0.85 and keeps alpha: a channel of 200 becomes 170, and 255
     * becomes 216 after truncation. Because getHeaderBar already falls back on bad input, the
     * fallback gets darkened too, while the catch here returns it undarkened.
     */
    public int getDarkHeaderBar() {
        int bColor = 0;

        try {
            int baseColor = getHeaderBar();
            int red = Color.red(baseColor);
            int blue = Color.blue(baseColor);
            int green = Color.green(baseColor);
            double darkenFactor = 0.15;

            red = darkenColor(red, darkenFactor);
            green = darkenColor(green, darkenFactor);
            blue = darkenColor(blue, darkenFactor);

            int alpha = Color.alpha(baseColor);

// Return a color-int from alpha, red, green, blue components
            bColor = Color.argb(alpha, red, green, blue);
        } catch (Exception e) {
            bColor = Color.parseColor("#a671ab");
        }

        return bColor;
    }

    // Reduces a single color component by the given fraction, never below 0
    private int darkenColor(int colorComponent, double darkenFactor) {
        return (int) Math.max(colorComponent - colorComponent * darkenFactor, 0);
    }

    /**
     * opacity is placed between the hash and Font's hex digits, so it becomes the alpha byte:
     * opacity 80 with Font #112233 parses #80112233. A length other than two digits for opacity
     * and six for Font makes parseColor reject the string, and the fixed fallback is used.
     */
    public int getFont(String opacity) {
        int fColor = 0;
        try {
            fColor = Color.parseColor("#" + opacity + Font.replace("#", ""));
        } catch (Exception e) {
            fColor = Color.parseColor("#491e61");
        }

        return fColor;
    }

    public int getFont() {
        int fColor = 0;
        try {
            fColor = Color.parseColor(Font);
        } catch (Exception e) {
            fColor = Color.parseColor("#000000");
        }

        return fColor;
    }

    public void setFont(String font) {
        Font = font;
    }
}
