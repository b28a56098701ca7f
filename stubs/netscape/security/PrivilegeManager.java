// Stand-in for the browser's privilege API. Outside a browser there is nothing to grant, so a
// request for a privilege simply returns.
package netscape.security;

public class PrivilegeManager {
  public static void enablePrivilege(String target) {
  }
}
