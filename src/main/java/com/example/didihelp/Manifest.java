/*
 * Exposes the custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.example.didihelp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.didihelp.permission.JPUSH_MESSAGE";
    }
}
