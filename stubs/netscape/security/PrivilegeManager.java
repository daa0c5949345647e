// Stand-in for the browser's privilege manager (stubs/): outside that browser there are no
// privileges to ask for, so the request is granted by doing nothing.
package netscape.security;

public class PrivilegeManager {
    public static void enablePrivilege(String target) {
    }
}
