/*
 * Declares the push-message permission name as a nested string constant.
 */
package com.telvolio.webapp.ke;

final public class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.telvolio.kxgsrpx.permission.JPUSH_MESSAGE";
        }
}
