/*
 * A Message that also carries Arabic text and can be serialized, as Sawab does when it holds one.
 */
package com.calridex.android.ojeebu.models;

import java.io.Serializable;

public class Zikar extends Message implements Serializable {

    private String arabic;

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

}
