/*
 * Declares the server endpoints as Retrofit POST calls, each returning an RxJava Observable that
 * performs the request when subscribed. Paths are resolved against the base URL given in
 * ApiProvider. uploadLog alone uses an absolute URL, built from ERR_REPORT_HOST, and sends its
 * fields as multipart parts.
 */
package unnamed;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import rx.Observable;

public interface TvmgrApi {

    /**
     * The log upload's host; ApiProvider reads it through ServerConfig (key "server").
     */
    String ERR_REPORT_HOST = "https://api.example/";


    /**
     * A leading slash resolves against the base URL's host root, so any path segment in the base
     * URL is dropped.
     */
    @POST("/srv/v2/lottery")
    Observable<LotteryModel> lottery(@Body LotteryRequest body);

    @POST("/srv/v2/lot_commit")
    Observable<LotteryCommitResponse> lotteryCommit(@Body LotteryCommitRequest body);

    @POST("/srv/tvmgr/v1/minipro/list")
    Observable<AppletListResponse> appletList(@Body AppletListRequest body);

    /**
     * Each map entry becomes one multipart part, named by its key.
     */
    @Multipart
    @POST(ERR_REPORT_HOST + "srv/v1/err_report")
    Observable<ErrorReportResponse> uploadLog(@PartMap Map<String, RequestBody> params);
}
