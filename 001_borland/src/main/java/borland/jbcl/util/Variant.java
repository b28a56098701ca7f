package borland.jbcl.util;

/**
 * The type codes of data set values.
 */
public class Variant
{
  /**
   * A text value. Every column of a text data set holds this type.
   */
  public static final int STRING = 1;

  /**
   * The name of a type code. A code that is not one of the above is named by its number.
   */
  public static String typeName(int type)
  {
    if (type == STRING)
      return "STRING";
    return "type " + type;
  }
}
