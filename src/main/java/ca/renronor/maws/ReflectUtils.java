/*
 * Reads values from object graphs by dotted property paths, turning each segment such as "display"
 * into a getDisplay call and, when that getter is missing, into the plural getDisplaies. getValue
 * and visit follow paths on instances and fan out over collections, while getEnumValues follows
 * the same naming on classes to reach enum constants. Lookups use getDeclaredMethod, so they find
 * only methods declared on the object's own class.
 */
package ca.renronor.maws;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReflectUtils {
  
  public static interface Visitor {
    void visit(Object value);
  }
  
  /**
   * Resolves the first segment, then recurses on the rest; when a getter yields a Collection, the
   * rest is applied to each element and the results are gathered in a new list, so "display.width"
   * gives one width per display and nested collections give nested lists.
   */
  public static <T> T getValue(Object o, String path) {
    if (o == null) return null;
    int n = path.indexOf('.');
    String fldName = n < 0 ?  path : path.substring(0, n);
    fldName = fldName.trim();
    // An empty segment, as from a leading dot, returns null.
    if (fldName.length() < 1) return null;
    String methodName = "get" + fldName.substring(0, 1).toUpperCase();
    if (fldName.length() > 1) {
      methodName = methodName + fldName.substring(1);
    }
    Method m = getMethod(o, methodName);
    if (m == null) {
      System.err.println("Cannot find accessor for '" + path + "' in object " + o.getClass().getName());
      return null;
    }
    try {
      T t = (T) m.invoke(o);
      if (t == null) return null;
      String subpath = null;
      if (n >= 0) subpath = path.substring(n + 1);
      if (t instanceof Collection) {
        ArrayList result = new ArrayList();
        Collection col = (Collection)t;
        for (Object inst: col) {
          if (n >= 0) {
            result.add(getValue(inst, subpath));
          } else {
            result.add(inst);
          }
        }
        return (T)result;
      } else {
        if (n < 0) return t;
        return (T)getValue(t, subpath);
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  public static Method getMethod(Object o, String methodName) {
    return getMethod(o.getClass(), methodName);
  }

  /**
   * Falls back to the plural name; when neither exists, the second exception is printed and null
   * is returned.
   */
  public static Method getMethod(Class c, String methodName) {
    Method m = null;
    try {
      m = c.getDeclaredMethod(methodName);
    } catch (NoSuchMethodException e) {
      try {
        m = c.getDeclaredMethod(getPlural(methodName));
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
    return m;
  }

  /**
   * Matches on name only and returns the first declared method with that name, whatever its
   * parameters.
   */
  public static Method getAnyMethod(Class c, String methodName) {
    Method[] methods = c.getDeclaredMethods();
    for (Method method: methods) {
      if (method.getName().equals(methodName)) return method;
    }
    return null;
  }

  public static void visit(Object obj, String path) {
    visit(obj, path, value -> {});
  }
  /**
   * Splits the path on dots and walks the getters. When a singular getter is missing and the
   * plural one returns a List, each element gets only the next segment and the walk then stops;
   * otherwise the final value goes to the visitor once.
   */
  public static void visit(Object obj, String path, Visitor visitor) {
    if (path == null) return;
    if (path.length() < 1) return;
    String[] s = path.split("\\.");
    Object result = obj;
    for (int i = 0; i < s.length; i++) {
      if (result == null) {
        System.err.println("null object");
        return;
      }
      String t = s[i];
      String methodName = "get" + t.substring(0, 1).toUpperCase();
      if (t.length() > 1) {
        methodName += t.substring(1);
      }
      try {
        Method m = result.getClass().getDeclaredMethod(methodName);
        result = m.invoke(result);
        if (result == null) return;
      } catch (NoSuchMethodException e) {
        try {
          methodName = getPlural(methodName);
          Method m = result.getClass().getDeclaredMethod(methodName);
          result = m.invoke(result);
          // A plural getter that returns something other than a List visits nothing.
          if (result instanceof List) {
            List l = (List)result;
            for (Object o : l) {
              if (i+1 < s.length) {
                visit(o, s[i+1], visitor);
              } else {
                visitor.visit(o);
              }
            }
          }
          return;
        } catch (NoSuchMethodException e1) {
          e1.printStackTrace();
        } catch (IllegalAccessException e1) {
          e1.printStackTrace();
        } catch (InvocationTargetException e1) {
          e1.printStackTrace();
        }
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
    // Covers the case where no getter call succeeded, so the visitor never receives the root
    // object itself.
    if (result == obj) {
      System.err.println("Fail to traverse tree");
      return;
    }
    visitor.visit(result);
  }
  
  
  /**
   * Follows a path on types rather than objects; for a collection step the element type comes from
   * the matching addX method's parameter, else from the collection's type argument.
   */
  public static <T> T[] getEnumValues(Class c, String path) {
    if (c == null) return null;
    int n = path.indexOf('.');
    String fldName = n < 0 ? path : path.substring(0, n);
    fldName = fldName.trim();
    if (fldName.length() < 1) return null;
    String methodName = "get" + fldName.substring(0, 1).toUpperCase();
    if (fldName.length() > 1) {
      methodName = methodName + fldName.substring(1);
    }
    Method m = getMethod(c, methodName);
    if (m == null) {
      System.err.println("Cannot find accessor for '" + path + "' in object " + c.getName());
      return null;
    }
    Class<?> ret = m.getReturnType();
    if (n > 0) {
      if (Collection.class.isAssignableFrom(ret)) {
        Method add = getAnyMethod(c, "add" + methodName.substring(3));
        // Without an add method the element type comes from the collection's type argument.
        ret = add != null ? add.getParameterTypes()[0]
            : (Class<?>) ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
      }
      return getEnumValues(ret, path.substring(n+1));
    }
    // A non-enum leaf type gives null rather than an empty array.
    if (!ret.isEnum()) return null;
    return (T[]) ret.getEnumConstants();
  }
  
  /**
   * Handles only a trailing y, which becomes ies, and otherwise appends s, so getCountry becomes
   * getCountries and getName becomes getNames.
   */
  private static String getPlural(String name) {
    if (name.endsWith("y")) return name.substring(0, name.length()-1) + "ies";
    return name + "s";
  }

}
