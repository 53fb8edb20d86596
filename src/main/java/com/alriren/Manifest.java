package com.alriren;

/**
 * Holds the custom messaging permission name, scoped under the package name com.alriren.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.alriren.permission.C2D_MESSAGE";
    }
}
