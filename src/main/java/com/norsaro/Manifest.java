/*
 * Holds the app's custom push-receive permission name as a string constant.
 */
package com.norsaro;

public final  class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.norsaro.permission.MIPUSH_RECEIVE";
    }
}
