/*
 * A community prayer entry that reuses BaseCommunity's text and name fields.
 */
package com.calridex.android.ojeebu.models;

public class Prayer extends BaseCommunity {

    private static final long serialVersionUID = 1L;

    public Prayer() {
    }

    /**
     * The prayer text goes into the inherited text field and the user id into the inherited name
     * field.
     */
    public Prayer(String prayer, String userId) {
        this.text = prayer;
        this.name = userId;
    }

}
