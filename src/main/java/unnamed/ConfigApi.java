package unnamed;

/**
 * Retrofit service for the configuration calls, with String bodies (StringConverterFactory).
 */
public interface ConfigApi {
}
