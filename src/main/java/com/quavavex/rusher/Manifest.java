package com.quavavex.rusher;

/**
 * Holds the full permission name, prefixed with this package's name.
 */
public final class Manifest {
    /** Permissions the application needs. */
    public static final class permission {
        /**
         * Required to be able to use C2DM messaging.
         */
        public static final String C2D_MESSAGE = "com.quavavex.rusher.permission.C2D_MESSAGE";
    };
}
