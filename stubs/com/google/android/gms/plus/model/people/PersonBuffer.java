// Stand-in for Google Play services' Google+ library (com.google.android.gms.plus.model.people): loaded people.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;

public class PersonBuffer extends ArrayList<Person> {
    public int getCount() {
        return size();
    }

    /**
     * Does nothing in this stub; the real close releases the buffer's data.
     */
    public void close() {
    }
}
