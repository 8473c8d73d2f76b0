/*
 * Maps a numeric theme code to a color resource for one of nineteen palette entries. The
 * constructor picks the color in a switch and falls back to light green for any other code, so
 * every Theme has a usable color even when the code is unknown. This code never fills the name
 * field, which stays null until setName is called.
 */
package com.calridex.android.ojeebu.models;

import com.calridex.android.ojeebu.R;

public class Theme {

    /**
     * Theme codes 1 to 19; each matches one case in the constructor switch.
     */
    public static final int THEME_LIGHT_GREEN = 1;
    public static final int THEME_GREY = 2;
    public static final int THEME_BROWN = 3;
    public static final int THEME_DEEP_ORANGE = 4;
    public static final int THEME_BLUE_GREY = 5;
    public static final int THEME_CYAN = 6;
    public static final int THEME_PURPLE = 7;
    public static final int THEME_GREEN = 8;
    public static final int THEME_AMBER = 9;
    public static final int THEME_YELLOW = 10;
    public static final int THEME_LIME = 11;
    public static final int THEME_TEAL = 12;
    public static final int THEME_ORANGE = 13;
    public static final int THEME_INDIGO = 14;
    public static final int THEME_DEEP_PURPLE = 15;
    public static final int THEME_BLUE = 16;
    public static final int THEME_LIGHT_BLUE = 17;
    public static final int THEME_PINK = 18;
    public static final int THEME_RED = 19;


    /**
     * The code given to the constructor, stored as is even when it falls through to the default
     * color.
     */
    private int id;
    /**
     * A color resource id from R.color, not an ARGB value; it still has to be resolved through a
     * Context.
     */
    private int color;
    private String name;

    /**
     * Chooses color from themeCode. For example, new Theme(7) stores id 7 and
     * R.color.colorPurple500, while new Theme(0) stores id 0 with the THEME_LIGHT_GREEN color, so
     * for unknown codes the id and the color do not correspond.
     */
    public Theme(int themeCode) {
        this.id = themeCode;
        switch (themeCode){
            case THEME_LIGHT_GREEN:
                this.color = R.color.colorLightGreen500;
                break;
            case THEME_GREY:
                this.color = R.color.colorGrey500;
                break;
            case THEME_BROWN:
                this.color = R.color.colorBrown500;
                break;
            case THEME_DEEP_ORANGE:
                this.color = R.color.colorDeepOrange500;
                break;
            case THEME_BLUE_GREY:
                this.color = R.color.colorBlueGrey500;
                break;
            case THEME_CYAN:
                this.color = R.color.colorCyan500;
                break;
            case THEME_PURPLE:
                this.color = R.color.colorPurple500;
                break;
            case THEME_GREEN:
                this.color = R.color.colorGreen500;
                break;
            case THEME_AMBER:
                this.color = R.color.colorAmber500;
                break;
            case THEME_YELLOW:
                this.color = R.color.colorYellow500;
                break;
            case THEME_LIME:
                this.color = R.color.colorLime500;
                break;
            case THEME_TEAL:
                this.color = R.color.colorTeal500;
                break;
            case THEME_ORANGE:
                this.color = R.color.colorOrange500;
                break;
            case THEME_INDIGO:
                this.color = R.color.colorIndigo500;
                break;
            case THEME_DEEP_PURPLE:
                this.color = R.color.colorDeepPurple500;
                break;
            case THEME_BLUE:
                this.color = R.color.colorBlue500;
                break;
            case THEME_LIGHT_BLUE:
                this.color = R.color.colorLightBlue500;
                break;
            case THEME_PINK:
                this.color = R.color.colorPink500;
                break;
            case THEME_RED:
                this.color = R.color.colorRed500;
                break;
            // Unknown codes, including 0 and negatives, get the light green default instead of
            // leaving color at 0.
            default:
                this.color = R.color.colorLightGreen500;
                break;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
