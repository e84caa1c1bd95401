/*
 * Holds the HTTP success status, 200.
 */
package unnamed;

/**
 * 常量
 */
public class NetworkConstants {
  public static int statusOk = 200;
}
