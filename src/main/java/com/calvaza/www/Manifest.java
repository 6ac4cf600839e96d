/*
 * Declares the app's custom push-message permission name as a constant.
 */
package com.calvaza.www;

public final class Manifest {

    public static final class permission {

        /** 极光平台 */
        public static final String JPUSH_MESSAGE = "com.calvaza.www.permission.JPUSH_MESSAGE";
    }
}
