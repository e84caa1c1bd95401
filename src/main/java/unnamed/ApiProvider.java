/*
 * Builds the Retrofit services the app uses to reach its server, once per process. getInstance
 * creates the single instance lazily, and the constructor calls initApis. initApis copies the
 * client from OkHttpManager, adds an interceptor that rewrites log-upload URLs, and builds two
 * services on that client with RxJava call adapters: TvmgrApi with GsonConverterFactory and
 * ConfigApi with StringConverterFactory. getService returns the TvmgrApi service.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiProvider {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked first check also sees the
     * fields the constructor set.
     */
    private static volatile ApiProvider instance;
    private ApiProvider() {
        initApis();
    }

    public static ApiProvider getInstance() {
        if (instance == null) {
            synchronized (ApiProvider.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first to enter builds the instance.
                if (instance == null) {
                    instance = new ApiProvider();
                }
            }
        }
        return instance;
    }

    private TvmgrApi tvmgrApi;

    private ConfigApi configApi;

    private OkHttpClient okHttpClient;

    // Both services share the base URL, the first factory and the HTTP client.
    private void initApis() {
        // newBuilder starts from the shared client's settings, so the interceptor added here
        // applies only to this copy and not to the OkHttpManager client.
        okHttpClient = OkHttpManager.getInstance().getClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    // The log upload names its own host (TvmgrApi): it is read through
                    // ServerConfig like the base URL.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String url = request.url().toString();
                        String host = ServerConfig.address("server", TvmgrApi.ERR_REPORT_HOST);
                        if (url.startsWith(TvmgrApi.ERR_REPORT_HOST)) {
                            request = request.newBuilder().url(host + url.substring(TvmgrApi.ERR_REPORT_HOST.length())).build();
                        }
                        return chain.proceed(request);
                    }
                }).build();
        tvmgrApi = new Retrofit.Builder()
                .baseUrl(ServerConfig.SERVER_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.createDefault())
                .client(okHttpClient)
                .build()
                .create(TvmgrApi.class);
        configApi = new Retrofit.Builder().baseUrl(ServerConfig.SERVER_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(StringConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(ConfigApi.class);
    }

    public TvmgrApi getService() {
        return this.tvmgrApi;
    }

}
