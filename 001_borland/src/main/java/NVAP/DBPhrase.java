package NVAP;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * One menu level of a clause, filled from the menu table by DataMod_PopMenu.FillMenu.
 */
public class DBPhrase {
  // SUBMENU 1, LEAFCONST 2, LEAFINT 3, LEAFFLOAT 4, LEAFSTRING 5, LEAFDATE 6
  int type;
  String menuName;
  String searchString;
  String textString;
  int nEntries;
  String[] text;          // the entries, in menu order
  String[] subMenuName;   // the menu that each entry opens
  DBPhrase[] dbSubMenu;   // a phrase for each entry, filled when that entry is picked
  // set by FillPopupMenu
  JPopupMenu popup_dbMenu;
  JMenuItem[] dbMenuItem;
}
