// Stand-in for the browser's policy engine (stubs/): outside that browser no policy restricts
// the caller, so asserting a permission does nothing.
package com.ms.security;

public class PolicyEngine {
    public static void assertPermission(PermissionID id) {
    }
}
