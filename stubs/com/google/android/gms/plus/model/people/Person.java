// Stand-in for Google Play services' Google+ library (com.google.android.gms.plus.model.people): a person's
// profile; a part given as null is one the person doesn't have.
package com.google.android.gms.plus.model.people;

/**
 * Person, Name and Image are concrete classes built from five strings here, unlike the library's
 * interfaces; a Name exists when either name part is non-null, an Image when the URL is.
 */
public class Person {
    public static class Name {
        private final String mGivenName;
        private final String mFamilyName;

        Name(String givenName, String familyName) {
            mGivenName = givenName;
            mFamilyName = familyName;
        }

        public String getGivenName() {
            return mGivenName;
        }

        public String getFamilyName() {
            return mFamilyName;
        }
    }

    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    private final String mId;
    private final String mDisplayName;
    private final Name mName;
    private final Image mImage;

    public Person(String id, String displayName, String givenName, String familyName, String imageUrl) {
        mId = id;
        mDisplayName = displayName;
        mName = givenName == null && familyName == null ? null : new Name(givenName, familyName);
        mImage = imageUrl == null ? null : new Image(imageUrl);
    }

    public boolean hasId() {
        return mId != null;
    }

    public String getId() {
        return mId;
    }

    public boolean hasDisplayName() {
        return mDisplayName != null;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public boolean hasName() {
        return mName != null;
    }

    public Name getName() {
        return mName;
    }

    public boolean hasImage() {
        return mImage != null;
    }

    public Image getImage() {
        return mImage;
    }
}
