package unnamed;

public class ServerConfig {
  /**
   * Evaluated once at class init, so StoragePaths.useTestServer must be set before first use.
   */
  public static String serverUrl = StoragePaths.useTestServer ? "http://test-server.example/" : "https://api-server.example/";
  public static int lastErrorCode = -2;
}
