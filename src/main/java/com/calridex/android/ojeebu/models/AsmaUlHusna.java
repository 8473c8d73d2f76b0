/*
 * Builds one entry of a numbered list of 99 names from its id. The constructor runs a switch that
 * fills in a Verse reference, a transliterated name and an English meaning for ids 1 to 99. The
 * lookup happens once, so these fields reflect the id given at construction, and the setters
 * change fields independently without repeating it. The image URL is built from a fixed string
 * plus the id, while the background URL is fixed. Instances are Serializable, so they can be
 * passed between components as a whole.
 */
package com.calridex.android.ojeebu.models;

import java.io.Serializable;

/**
 * Serializing an instance also serializes the Verse it holds, which therefore has to be
 * serializable too.
 */
public class AsmaUlHusna implements Serializable {

    /**
     * Number fixed at construction and used for the lookup and for getUrl; setId later changes
     * only this field.
     */
    private int id;
    /**
     * Null for ids outside 1 to 99 and for the two ids whose case builds no Verse.
     */
    private Verse verse;
    /**
     * Set as side effects of the private getVerse(int), not by the constructor directly, and left
     * null when the id has no case.
     */
    private String eng;
    private String meaning;

    /**
     * Runs the lookup once; its return value becomes verse, while eng and meaning are written
     * inside it, so after construction all three describe the same id.
     */
    public AsmaUlHusna(int id) {
        this.id = id;
        // The private overload is passed the parameter, not the field, though both hold the same
        // value at this point.
        verse = getVerse(id);
    }

    /**
     * Overloads the public getVerse() but does more than return: every matching case also writes
     * eng and meaning on this instance, so it belongs only where overwriting those fields is
     * intended.
     */
    private Verse getVerse(int id) {
        // Starts null so that an unmatched id, or a case that sets only the texts, returns null.
        Verse verse = null;
        // Each case pairs two numbers passed to the Verse constructor with a name and a meaning;
        // for example, id 3 produces a Verse built from 20 and 114, eng "Al-Malik" and meaning
        // "The Absolute Ruler".
        switch (id) {
            // Trace for id 1: the Verse is built from 55 and 1, eng becomes "Ar-Rahman", meaning
            // becomes "The Most Gracious", and break stops the switch before any later case
            // overwrites them.
            case 1:
                verse = new Verse(55, 1);
                eng = "Ar-Rahman";
                meaning = "The Most Gracious";
                // Each case ends with break; removing one would let the next case overwrite verse,
                // eng and meaning, so the entry would take the following id's values.
                break;
            case 2:
                verse = new Verse(1, 1);
                eng = "Ar-Raheem";
                meaning = "The Most Merciful";
                break;
            case 3:
                verse = new Verse(20, 114);
                eng = "Al-Malik";
                meaning = "The Absolute Ruler";
                break;
            case 4:
                verse = new Verse(2, 252);
                eng = "Al-Quddus";
                meaning = "The Holy";
                break;
            case 5:
                verse = new Verse(10, 25);
                eng = "As-Salam";
                meaning = "The Source of Peace";
                break;
            case 6:
                verse = new Verse(33, 41);
                eng = "Al-Mu'min";
                meaning = "The Inspirer of Faith";
                break;
            case 7:
                verse = new Verse(5, 48);
                eng = "Al-Mohaymin";
                meaning = "The Guardian";
                break;
            case 8:
                verse = new Verse(48, 7);
                eng = "Al-Azeez";
                meaning = "The Victorious";
                break;
            case 9:
                verse = new Verse(14, 15);
                eng = "Al-Jabbar";
                meaning = "The Compeller";
                break;
            case 10:
                verse = new Verse(31, 30);
                eng = "Al-Mutakabbir";
                meaning = "The Majestic";
                break;
            case 11:
                verse = new Verse(65, 12);
                eng = "Al-Khaliq";
                meaning = "The Creator";
                break;
            // The meaning "The Originator" appears here and again in case 58, so meaning strings
            // are not unique keys.
            case 12:
                verse = new Verse(25, 2);
                eng = "Al-Bari";
                meaning = "The Originator";
                break;
            case 13:
                verse = new Verse(2, 29);
                eng = "Al-Musawwir";
                meaning = "The Fashioner";
                break;
            // Case 14 and case 47 build their Verse from the same pair, 85 and 14, so two entries
            // can point at one location.
            case 14:
                verse = new Verse(85, 14);
                eng = "Al-Ghaffar";
                meaning = "The Forgiving";
                break;
            case 15:
                verse = new Verse(40, 16);
                eng = "Al-Qahhar";
                meaning = "The Subduer";
                break;
            case 16:
                verse = new Verse(26, 21);
                eng = "Al-Wahhab";
                meaning = "The Giver of All";
                break;
            case 17:
                verse = new Verse(40, 64);
                eng = "Ar-Razzaq";
                meaning = "The Sustainer";
                break;
            // The pair 7 and 89 is used here and again in case 45.
            case 18:
                verse = new Verse(7, 89);
                eng = "Al-Fattah";
                meaning = "The Opener";
                break;
            case 19:
                verse = new Verse(32, 6);
                eng = "Al-Aleem";
                meaning = "The Knowing";
                break;
            case 20:
                verse = new Verse(25, 45);
                eng = "Al-Qabidh";
                meaning = "The Constrictor";
                break;
            case 21:
                verse = new Verse(94, 1);
                eng = "Al-Basit";
                meaning = "The Expander";
                break;
            case 22:
                verse = new Verse(56, 103);
                eng = "Al-Khafidh";
                meaning = "The Abaser";
                break;
            case 23:
                verse = new Verse(40, 15);
                eng = "Ar-Rafay";
                meaning = "The Exalter";
                break;
            case 24:
                verse = new Verse(4, 139);
                eng = "Al-Mu'izz";
                meaning = "The Honourer";
                break;
            case 25:
                verse = new Verse(9, 2);
                eng = "Al-Muzill";
                meaning = "The Humiliator";
                break;
            case 26:
                verse = new Verse(2, 224);
                eng = "As-Sami";
                meaning = "The All-Hearing";
                break;
            case 27:
                verse = new Verse(3, 15);
                eng = "Al-Basir";
                meaning = "The All-Seeing";
                break;
            // Cases 28 and 29 build their Verse from the same pair, 16 and 90, so the pair alone
            // does not identify an entry.
            case 28:
                verse = new Verse(16, 90);
                eng = "Al-Hakam";
                meaning = "The Judge";
                break;
            case 29:
                verse = new Verse(16, 90);
                eng = "Al-Adl";
                meaning = "The Just";
                break;
            case 30:
                verse = new Verse(6, 103);
                eng = "Al-Latif";
                meaning = "The Subtle One";
                break;
            case 31:
                verse = new Verse(67, 14);
                eng = "Al-Khabir";
                meaning = "The All-Aware";
                break;
            case 32:
                verse = new Verse(2, 263);
                eng = "Al-Halim";
                meaning = "The Forbearing";
                break;
            case 33:
                verse = new Verse(42, 4);
                eng = "Al-Azim";
                meaning = "The Magnificent";
                break;
            case 34:
                verse = new Verse(2, 58);
                eng = "Al-Ghafur";
                meaning = "The All-Forgiving";
                break;
            case 35:
                verse = new Verse(27, 40);
                eng = "Ash-Shakur";
                meaning = "The Appreciator";
                break;
            case 36:
                verse = new Verse(42, 2);
                eng = "Al-Ali";
                meaning = "The Highest";
                break;
            case 37:
                verse = new Verse(22, 62);
                eng = "Al-Kabir";
                meaning = "The Greatest";
                break;
            case 38:
                verse = new Verse(50, 4);
                eng = "Al-Hafiz";
                meaning = "The Preserver";
                break;
            case 39:
                verse = new Verse(41, 10);
                eng = "Al-Muqit";
                meaning = "The Nourisher";
                break;
            case 40:
                verse = new Verse(4, 86);
                eng = "Al-Hasib";
                meaning = "The Accounter";
                break;
            case 41:
                verse = new Verse(55, 78);
                eng = "Al-Jalil";
                meaning = "The Mighty";
                break;
            case 42:
                verse = new Verse(57, 12);
                eng = "Al-Karim";
                meaning = "The Generous";
                break;
            case 43:
                verse = new Verse(50, 18);
                eng = "Ar-Raqib";
                meaning = "The Watchful";
                break;
            case 44:
                verse = new Verse(11, 61);
                eng = "Al-Mujib";
                meaning = "The Responser";
                break;
            case 45:
                verse = new Verse(7, 89);
                eng = "Al-Wassay";
                meaning = "The All-Embracing";
                break;
            case 46:
                verse = new Verse(27, 6);
                eng = "Al-Hakim";
                meaning = "The Perfectly Wise";
                break;
            case 47:
                verse = new Verse(85, 14);
                eng = "Al-Wadud";
                meaning = "The Loving";
                break;
            case 48:
                verse = new Verse(55, 26);
                eng = "Al-Majeed";
                meaning = "The Glorious";
                break;
            case 49:
                verse = new Verse(22, 6);
                eng = "Al-Baaith";
                meaning = "The Resurector";
                break;
            case 50:
                verse = new Verse(4, 166);
                eng = "Ash-Shaheed";
                meaning = "The Witness";
                break;
            case 51:
                verse = new Verse(10, 32);
                eng = "Al-Haqq";
                meaning = "The True";
                break;
            case 52:
                verse = new Verse(6, 102);
                eng = "Al-Wakil";
                meaning = "The Trustee";
                break;
            case 53:
                verse = new Verse(42, 19);
                eng = "Al-Qawi";
                meaning = "The Strong";
                break;
            // Case 54 sets only the texts; verse stays null, so callers of getVerse() must handle
            // null even for an id in range.
            case 54:
                eng = "Al-Matin";
                meaning = "The Foreceful One";
                break;
            case 55:
                verse = new Verse(13, 2);
                eng = "Al-Waalee";
                meaning = "The Governor";
                break;
            case 56:
                verse = new Verse(42, 28);
                eng = "Al-Hamid";
                meaning = "The Praised One";
                break;
            case 57:
                verse = new Verse(39, 35);
                eng = "Al-Muhsi";
                meaning = "The Appraiser";
                break;
            case 58:
                verse = new Verse(27, 64);
                eng = "Al-Mubdi";
                meaning = "The Originator";
                break;
            case 59:
                verse = new Verse(34, 49);
                eng = "Al-Mu'id";
                meaning = "The Restorer";
                break;
            case 60:
                verse = new Verse(30, 50);
                eng = "Al-Muhyi";
                meaning = "The Giver of Life";
                break;
            case 61:
                verse = new Verse(23, 80);
                eng = "Al-Mumit";
                meaning = "The Giver of Death";
                break;
            // Cases 62 and 63 share the first number 3 and differ only in the second, 1 then 2;
            // cases 67 and 68 follow the same pattern with 112.
            case 62:
                verse = new Verse(3, 1);
                eng = "Al-Hayee";
                meaning = "The Living";
                break;
            case 63:
                verse = new Verse(3, 2);
                eng = "Al-Qayyum";
                meaning = "The Self Subsisting";
                break;
            case 64:
                verse = new Verse(93, 6);
                eng = "Al-Wajid";
                meaning = "The Finder";
                break;
            case 65:
                verse = new Verse(85, 15);
                eng = "Al-Majid";
                meaning = "The Noble";
                break;
            case 66:
                verse = new Verse(74, 11);
                eng = "Al-Wahid";
                meaning = "The Only One";
                break;
            case 67:
                verse = new Verse(112, 1);
                eng = "Al-Ahad";
                meaning = "The One";
                break;
            case 68:
                verse = new Verse(112, 2);
                eng = "As-Samad";
                meaning = "The Eternal";
                break;
            case 69:
                verse = new Verse(5, 17);
                eng = "Al-Qadir";
                meaning = "The Powerful";
                break;
            case 70:
                verse = new Verse(18, 45);
                eng = "Al-Muqtadir";
                meaning = "The Creator of All Powers";
                break;
            // Reuses 55 and 1 from case 1, so ids 1 and 71 produce Verse objects from the same
            // pair.
            case 71:
                verse = new Verse(55, 1);
                eng = "Al-Muqaddim";
                meaning = "The Expediter";
                break;
            case 72:
                verse = new Verse(16, 61);
                eng = "Al-Mu'akhir";
                meaning = "The Postponer";
                break;
            case 73:
                verse = new Verse(28, 70);
                eng = "Al-Awwal";
                meaning = "The First";
                break;
            case 74:
                verse = new Verse(57, 3);
                eng = "Al-Akhir";
                meaning = "The Last";
                break;
            case 75:
                verse = new Verse(57, 7);
                eng = "Az-Zahir";
                meaning = "The Manifest";
                break;
            // Like case 54, case 76 leaves verse null while still setting eng and meaning.
            case 76:
                eng = "Az-Batin";
                meaning = "The Hidden";
                break;
            case 77:
                verse = new Verse(45, 19);
                eng = "Al-Wali";
                meaning = "The Protecting Friend";
                break;
            case 78:
                verse = new Verse(13, 9);
                eng = "Al-Muta'li";
                meaning = "The Supreme One";
                break;
            case 79:
                verse = new Verse(6, 97);
                eng = "Al-Barr";
                meaning = "The Doer of Good";
                break;
            case 80:
                verse = new Verse(9, 104);
                eng = "At-Tawwab";
                meaning = "The Guide to Repentance";
                break;
            case 81:
                verse = new Verse(43, 41);
                eng = "Al-Muntaqim";
                meaning = "The Avenger";
                break;
            case 82:
                verse = new Verse(53, 32);
                eng = "Al-Afu";
                meaning = "The Forgiver";
                break;
            case 83:
                verse = new Verse(5, 101);
                eng = "Ar-Rauf";
                meaning = "The Compassionate";
                break;
            case 84:
                verse = new Verse(36, 83);
                eng = "Malikul-Mulk";
                meaning = "The Owner of All";
                break;
            case 85:
                verse = new Verse(55, 27);
                eng = "Dhul-Jalal-Wal-Ikram";
                meaning = "The Lort of Majisty and Bounty";
                break;
            case 86:
                verse = new Verse(5, 42);
                eng = "Al-Muqsit";
                meaning = "The Equitable One";
                break;
            case 87:
                verse = new Verse(42, 29);
                eng = "Al-Jame";
                meaning = "The Gatherer";
                break;
            case 88:
                verse = new Verse(22, 64);
                eng = "Al-Ghani";
                meaning = "The Rich One";
                break;
            case 89:
                verse = new Verse(53, 50);
                eng = "Al-Mughani";
                meaning = "The Enricher";
                break;
            case 90:
                verse = new Verse(72, 28);
                eng = "Al-Mani";
                meaning = "The Preventer";
                break;
            case 91:
                verse = new Verse(11, 11);
                eng = "Al-Dhar";
                meaning = "The Distresser";
                break;
            case 92:
                verse = new Verse(30, 37);
                eng = "Al-Nafi";
                meaning = "The Propitious";
                break;
            case 93:
                verse = new Verse(24, 35);
                eng = "An-Noor";
                meaning = "The Light";
                break;
            case 94:
                verse = new Verse(27, 63);
                eng = "Al-Hadi";
                meaning = "The Guide";
                break;
            case 95:
                verse = new Verse(29, 20);
                eng = "Al-Badi";
                meaning = "The Incomparable";
                break;
            case 96:
                verse = new Verse(20, 73);
                eng = "Al-Baqi";
                meaning = "The Everlasting";
                break;
            case 97:
                verse = new Verse(19, 40);
                eng = "Al-Warith";
                meaning = "The Inheritor of All";
                break;
            case 98:
                verse = new Verse(87, 8);
                eng = "Ar-Rasheed";
                meaning = "The Guide to the Right Path";
                break;
            // Case 99 is the last handled id; an entry beyond it needs a new case here, as nothing
            // else maps ids to names.
            case 99:
                verse = new Verse(8, 46);
                eng = "As-Sabur";
                meaning = "The Patient";
                break;
            // Any other id, including 0, negatives and anything above 99, matches nothing: verse,
            // eng and meaning all stay null, though getUrl still builds a URL from the id.
            default:
                break;
        }
        // A new Verse is created on every call, so two instances with the same id hold separate
        // Verse objects.
        return verse;
    }

    public int getId() {
        return id;
    }

    /**
     * Changes only the id; verse, eng and meaning still describe the id given to the constructor,
     * while getUrl switches to the new id. For example, constructing with 1 then calling setId(2)
     * keeps "Ar-Rahman" but points the image at name2.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Can return null, for ids outside the switch and for cases 54 and 76.
     */
    public Verse getVerse() {
        return verse;
    }

    /**
     * Replaces the reference without touching eng or meaning, so the three fields can come to
     * describe different entries.
     */
    public void setVerse(Verse verse) {
        this.verse = verse;
    }

    /**
     * Null when the id had no case; otherwise the name set by the lookup or by a later setEng.
     */
    public String getEng() {
        return eng;
    }

    /**
     * Overrides the name from the lookup; a new instance with the same id gets the switch's text
     * again, since the switch is its only source.
     */
    public void setEng(String eng) {
        this.eng = eng;
    }

    /**
     * Null under the same conditions as getEng, since both are set together in each case.
     */
    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    /**
     * Appends the id and ".png" to a fixed prefix, so id 7 yields a path ending in name7.png; it
     * works for any id, including ones the switch does not cover.
     */
    public String getUrl() {
        return "https://cdn.example/asmaulhusna/name" + id + ".png";
    }

    /**
     * Returns the same address for every instance; it does not depend on id.
     */
    public String getBackground() {
        return "https://cdn.example/backgrounds/asma-bg-1.jpg";
    }
}
