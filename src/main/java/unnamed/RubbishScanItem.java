/*
 * Serializable scan-progress record that RubbishScanWorker puts in a Bundle; type 1000 stops that
 * worker.
 */
package unnamed;

import java.io.Serializable;

public class RubbishScanItem implements Serializable {
    public int type;
    public float progress;

}
