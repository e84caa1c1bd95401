/*
 * Serializable clean-progress record, so it can travel in a Bundle from RubbishCleanWorker to its
 * Handler.
 */
package unnamed;

import java.io.Serializable;

public class RubbishCleanItem implements Serializable {
    /**
     * 进度
     */
    public float progress;
    public String path;
    /**
     * 类型，如果type ==1000 退出
     */
    public int type;

}
