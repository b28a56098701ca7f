package NVAP;

/**
 * One clause of the search: a phrase per menu level and the entry picked at each.
 */
public class DBClause {
  final int MAXCOLS = 10;  // deeper than any menu path
  DBPhrase[] phrase = new DBPhrase[MAXCOLS];
  int[] menuIx = new int[MAXCOLS];
  int nCols;
  int begCol;
  int logic;  // 0 none, 1 And, 2 Or, 3 And Not, 4 Or Not
}
