/*
 * Dispatch contract: accepts filters on the what code, and handle produces the reply entity.
 */
package unnamed;

import tmsdk.common.DataEntity;

public interface MessageHandler {
    boolean accepts(int what);

    DataEntity handle(DataEntity inputEntity);
}
