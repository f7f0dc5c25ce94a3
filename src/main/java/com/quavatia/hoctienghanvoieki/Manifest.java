package com.quavatia.hoctienghanvoieki;

/**
 *  Inner helper class.
 */
public final class Manifest {

    /**
     *  Inner permission class.
     */
    public static final class permission {
        /**
         * Full permission name, prefixed with this app's package name.
         */
        public static final String C2D_MESSAGE = "com.quavatia.hoctienghanvoieki.permission.C2D_MESSAGE";

    }
}
