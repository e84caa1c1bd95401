package unnamed;

public class ServerConfig {
  /**
   * Evaluated once at class init, so StoragePaths.useTestServer (and the "server" setting) must be
   * set before first use.
   */
  public static String SERVER_URL = address("server", StoragePaths.useTestServer ? "http://test-server.example/" : "https://api-server.example/");
  public static int lastErrorCode = -2;

  /**
   * The one settings place for the addresses the app calls: the Java system property
   * "tvmanager.<key>" when set (runs and tests point it at this machine), else the default.
   */
  public static String address(String key, String defaultValue) {
    return System.getProperty("tvmanager." + key, defaultValue);
  }
}
