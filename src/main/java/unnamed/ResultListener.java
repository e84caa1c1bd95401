/*
 * Single-method callback that receives a Result; each implementation decides the handling.
 */
package unnamed;

public interface ResultListener {
   void onResult(Result result);
}
