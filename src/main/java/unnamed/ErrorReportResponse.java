/*
 * Reply type of TvmgrApi.uploadLog; it adds nothing to the inherited status.
 */
package unnamed;

public class ErrorReportResponse extends BaseResponse {

}
