package NVAP;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits a search string such as "tool & (bone | antler)" into the terms, operators and brackets
 * that DBSearchObj.DoSearch evaluates.
 */
public class ParseDBSearchString {

  public Vector ParseSearchString(String searchString) {
    Vector terms = new Vector();
    StringTokenizer st = new StringTokenizer(searchString, "()[]|&", true);
    while (st.hasMoreTokens()) {
      // spaces between operators and brackets are no term
      String s = st.nextToken().trim();
      if (s.length() > 0)
        terms.addElement(s);
    }
    return terms;
  }
}
