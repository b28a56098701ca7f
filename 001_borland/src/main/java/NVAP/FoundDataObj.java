/*
 * Pairs an object's number string with its description; searches match and compare objects only by
 * that number, read through getObjNumStr.
 */
package NVAP;

/**
 * One object found by a search.
 */
public class FoundDataObj {
  String objNumStr;
  String description;

  public FoundDataObj() {
  }

  public FoundDataObj(String objNumStr, String description) {
    this.objNumStr = objNumStr;
    this.description = description;
  }

  public String getObjNumStr() {
    return objNumStr;
  }

  public String getDescription() {
    return description;
  }
}
