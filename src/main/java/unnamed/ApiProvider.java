package unnamed;

public class ApiProvider {
    /**
     * volatile, so a thread passing the first null check in getInstance never sees a half-built
     * provider.
     */
    private static volatile ApiProvider instance;
    private ApiProvider() {
        initApis();
    }

    public static ApiProvider getInstance() {
        if (instance == null) {
            synchronized (ApiProvider.class) {
                // The second check stops two threads that both saw null from each building a
                // provider.
                if (instance == null) {
                    instance = new ApiProvider();
                }
            }
        }
        return instance;
    }

    private TvmgrApi tvmgrApi;

    private ConfigApi configApi;

    private axm okHttpClient;

    // Both services share the base URL, the first factory and the HTTP client.
    private void initApis() {
        okHttpClient = OkHttpManager.getInstance().getClient();
        tvmgrApi = new bdz.a()
                .a(ServerConfig.SERVER_URL)
                .a(beg.a())
                .a(bmi.a())
                .a(okHttpClient)
                .a()
                .a(TvmgrApi.class);
        // Only the third builder step differs from tvmgrApi: ConfigApi uses
        // StringConverterFactory.
        configApi = new bdz.a().a(ServerConfig.SERVER_URL)
                .a(beg.a())
                .a(StringConverterFactory.create())
                .a(okHttpClient)
                .a()
                .a(ConfigApi.class);
    }

    public TvmgrApi getTvmgrApi() {
        return this.tvmgrApi;
    }

}
