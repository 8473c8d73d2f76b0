/*
 * Maps a numeric module code to the display name and drawable the app shows for that module. The
 * constructor resolves both at once and reads the localized name through the application context,
 * so that context must be ready before any Module is built. After construction the object is a
 * plain holder, and its setters can overwrite any field.
 */
package com.calridex.android.ojeebu.models;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;

public class Module {

    /**
     * Module codes 1 to 14 accepted by the constructor; each selects one branch of its switch.
     */
    public static final int MODULE_PRAYER_TIMES = 1;
    public static final int MODULE_QURAN = 2;
    public static final int MODULE_QIBLA = 3;
    public static final int MODULE_PRAYERS = 4;
    public static final int MODULE_SAWAB = 5;
    public static final int MODULE_QURAN_VERSE = 6;
    public static final int MODULE_MESSAGE = 7;
    public static final int MODULE_QUOTES = 8;
    public static final int MODULE_MOSQUES = 9;
    public static final int MODULE_HALAL_PLACES = 10;
    public static final int MODULE_MAKKAH_LIVE = 11;
    public static final int MODULE_TASBIH = 12;
    public static final int MODULE_ASMA_UL_HUSNA = 13;
    public static final int MODULE_SUPPLICATIONS = 14;

    /**
     * The code passed to the constructor, kept even when it matches no case.
     */
    private int id;
    private String name;
    /**
     * A drawable resource id from R.drawable, not a loaded image; 0 when the code is unknown.
     */
    private int icon;

    /**
     * Looks up name and icon for moduleId. There is no default branch, so a code such as 0 or 15
     * gives a Module with that id, a null name and icon 0. The name is translated once, in the
     * locale active at construction, and does not follow later locale changes.
     */
    public Module(int moduleId) {
        this.id = moduleId;
        switch (moduleId){
            case MODULE_PRAYER_TIMES:
                this.name = App.getAppContext().getString(R.string.prayer_times);
                this.icon = R.drawable.ic_access_time_white_24dp;
                break;
            case MODULE_QURAN:
                this.name = App.getAppContext().getString(R.string.quran);
                this.icon = R.drawable.quran;
                break;
            case MODULE_QIBLA:
                this.name = App.getAppContext().getString(R.string.qibla);
                this.icon = R.drawable.compass;
                break;
            case MODULE_PRAYERS:
                this.name = App.getAppContext().getString(R.string.prayers_ummah);
                this.icon = R.drawable.dua;
                break;
            case MODULE_SAWAB:
                this.name = App.getAppContext().getString(R.string.esal_e_sawab);
                this.icon = R.drawable.sawab;
                break;
            // The daily verse module uses the same clock drawable as prayer times.
            case MODULE_QURAN_VERSE:
                this.name = App.getAppContext().getString(R.string.daily_verse);
                this.icon = R.drawable.ic_access_time_white_24dp;
                break;
            case MODULE_MESSAGE:
                this.name = App.getAppContext().getString(R.string.messages);
                this.icon = R.drawable.ic_message_white_24dp;
                break;
            case MODULE_QUOTES:
                this.name = App.getAppContext().getString(R.string.quotes);
                this.icon = R.drawable.quotes;
                break;
            case MODULE_MOSQUES:
                this.name = App.getAppContext().getString(R.string.mosques);
                this.icon = R.drawable.mosque;
                break;
            case MODULE_HALAL_PLACES:
                this.name = App.getAppContext().getString(R.string.halal_places);
                this.icon = R.drawable.halal;
                break;
            case MODULE_MAKKAH_LIVE:
                this.name = App.getAppContext().getString(R.string.makkah_live);
                this.icon = R.drawable.ic_videocam_white_24dp;
                break;
            case MODULE_TASBIH:
                this.name = App.getAppContext().getString(R.string.tasbih);
                this.icon = R.drawable.tasbih;
                break;
            case MODULE_ASMA_UL_HUSNA:
                this.name = App.getAppContext().getString(R.string.asma_al_husna);
                this.icon = R.drawable.names99;
                break;
            case MODULE_SUPPLICATIONS:
                this.name = App.getAppContext().getString(R.string.supplications);
                this.icon = R.drawable.supplication;
                break;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
