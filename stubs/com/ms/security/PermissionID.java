// Stand-in for the browser's permission identifiers (stubs/): only the one the code names.
package com.ms.security;

public class PermissionID {
    public static final PermissionID UI = new PermissionID();
}
