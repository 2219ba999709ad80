// Stand-in for Google Play services' Google+ library (com.google.android.gms.plus): the signed-in player and the
// people in their circles, kept in memory; the example and the tests put them there.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class People {
    /** The signed-in player, or null when nobody is signed in. */
    public Person currentPerson;
    /** The people in the player's circles. */
    public final List<Person> circles = new ArrayList<Person>();

    public static class LoadPeopleResult {
        private final PersonBuffer mPersonBuffer;

        LoadPeopleResult(PersonBuffer personBuffer) {
            mPersonBuffer = personBuffer;
        }

        public PersonBuffer getPersonBuffer() {
            return mPersonBuffer;
        }
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        return currentPerson;
    }

    /** The player and the people in their circles that have one of these ids. */
    public PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... personIds) {
        List<String> ids = Arrays.asList(personIds);
        PersonBuffer people = new PersonBuffer();
        if (currentPerson != null && ids.contains(currentPerson.getId())) {
            people.add(currentPerson);
        }
        for (Person person : circles) {
            if (ids.contains(person.getId())) {
                people.add(person);
            }
        }
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(people));
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, int orderBy, String pageToken) {
        PersonBuffer people = new PersonBuffer();
        people.addAll(circles);
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(people));
    }
}
