/*
 * The read-only view of a home card: title, subtitle, icon and type code.
 */
package com.calridex.android.ojeebu.models.cards;

import android.graphics.drawable.Drawable;

public interface Card {

    String getTitle();

    String getSubTitle();

    Drawable getIcon();

    int getType();

}
