/*
 * Holds the code and message that BaseSubscriber passes unchanged to onFailure.
 */
package unnamed;

/**
 * Api 异常实体类
 */
public class ApiException extends Exception {

    public int code;
    public String message;


}
