// Stand-in for the browser's refusal of a privilege. Unchecked, as callers catch it without
// enablePrivilege declaring it.
package netscape.security;

public class ForbiddenTargetException extends RuntimeException {
  public ForbiddenTargetException(String message) {
    super(message);
  }
}
