/*
 * Memoizes, per path, the distinct values DataAccess.da.list gathers across all games, so repeat
 * lookups skip the full scan until clear drops that path.
 */
package ca.renronor.maws;

import java.util.HashMap;

public class Cache {

  private static final HashMap<String, Object[]> filterValues = new HashMap<String, Object[]>();


  public static Object[] getFieldValues(String path) {
    if (filterValues.containsKey(path)) {
      return filterValues.get(path);
    }
    Object[] list = DataAccess.da.list(path);
    filterValues.put(path, list);
    return list;
  }

  public static void clear(String path) {
    filterValues.remove(path);
  }

}
