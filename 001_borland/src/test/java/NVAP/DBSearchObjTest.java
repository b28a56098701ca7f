/*
 * Calls the search object directly on the database files. It checks how search strings are split
 * into tokens and evaluated, and how the four set operations treat overlap and null, where null
 * means no hits. It also checks the menu table lookup. Each test gets a new instance, so the path
 * set in the initializer holds for every test.
 */
package NVAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

/** The rules of the search, on the object table of 001_borland/database_files. */
public class DBSearchObjTest {
  /**
   * Relative to the working directory.
   */
  static final String DB = "001_borland/database_files/";
  DBSearchObj db = new DBSearchObj();

  {
    db.setFilePath(DB);
  }

  Vector find(String search) {
    return db.DoSearch(new ParseDBSearchString().ParseSearchString(search));
  }

  /**
   * Keeps null as null, so assertions can tell no hits from an empty list.
   */
  static List<String> nums(Vector found) {
    if (found == null)
      return null;
    List<String> nums = new ArrayList<>();
    for (Object o : found)
      nums.add(((FoundDataObj) o).getObjNumStr());
    return nums;
  }

  @Test
  public void parserGroupsAndOrBindsLooserThanAnd() {
    // Spaces are dropped and each bracket becomes a token of its own.
    assertEquals(Arrays.asList("tool", "&", "(", "bone", "|", "antler", ")"),
        new ParseDBSearchString().ParseSearchString(" tool & (bone | antler)"));
    // This reads as axe, or tools made of bone, so the axe head 1980/3/1 is included.
    assertEquals(Arrays.asList("1980/3/1", "1980/3/2", "1990/12/2"), nums(find("axe | tool & bone")));
    // Square brackets group like parentheses, so the axe is found only if it is also bone.
    assertEquals(Arrays.asList("1980/3/2", "1990/12/2"), nums(find("[axe | tool] & bone")));
    // No match gives null, not an empty vector.
    assertNull(find("tool & (glass | gold)"));
    // a term is trimmed and its case ignored; an empty one matches every object
    assertEquals(Arrays.asList("1990/12/2"), nums(db.DoSearch(new Vector(Arrays.asList(" NEEDLE ")))));
    assertEquals(12, db.DoSearch(new Vector(Arrays.asList(" "))).size());
  }

  @Test
  public void combinationsWithOverlapAndWithNull() {
    Vector iron = find("tool & iron");   // 1980/3/1, 1980/3/2
    Vector bone = find("bone");          // 1980/3/2, 1990/12/2
    assertEquals(Arrays.asList("1980/3/2"), nums(db.DoAND(iron, bone)));
    assertEquals(Arrays.asList("1980/3/1", "1980/3/2", "1990/12/2"), nums(db.DoOR(bone, iron)));
    assertEquals(Arrays.asList("1980/3/1"), nums(db.DoANDNOT(iron, bone)));
    // Iron, or everything not bone: 12 minus the 2 bone objects is 10, and 1980/3/2 is added from
    // iron, which makes 11.
    assertEquals(11, db.DoORNOT(iron, bone).size());
    // Null acts as an empty set. AND with it is empty, OR returns the other side, and ANDNOT with
    // a null right side keeps the left.
    assertNull(db.DoAND(iron, null));
    assertEquals(nums(bone), nums(db.DoOR(null, bone)));
    assertNull(db.DoOR(null, null));
    assertEquals(nums(iron), nums(db.DoANDNOT(iron, null)));
    assertNull(db.DoANDNOT(null, bone));
    assertEquals(10, db.DoORNOT(null, bone).size());
    // The complement of nothing is all 12 objects.
    assertEquals(12, db.DoORNOT(iron, null).size());
  }

  @Test
  public void unknownMenuNameGivesNull() {
    DataMod_PopMenu menu = new DataMod_PopMenu();
    menu.setTextFileName(DB + "CDBMenu.txt");
    menu.setSchemaFileName(DB + "CDBMenu.schema");
    // The table must be opened before FillMenu reads it.
    menu.openTable();
    DBPhrase phrase = new DBPhrase();
    // An unknown name returns null and leaves the phrase unfilled.
    assertNull(menu.FillMenu(phrase, "MENUNAME", "NoSuchMenu"));
    assertNull(phrase.text);
    // A found name fills the given phrase in place and returns it.
    assertSame(phrase, menu.FillMenu(phrase, "MENUNAME", "LeafPottery"));
    assertEquals(2, phrase.type);
    assertEquals("vessel & clay", phrase.searchString);
  }
}
