// Stand-in for TMSDK's rubbish entry (tmsdk.fg.module.cleanV2.RubbishEntity): the SDK is the
// maker's and can't be had. The files or folders of one piece of rubbish and their bytes.
package tmsdk.fg.module.cleanV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RubbishEntity implements Serializable {

    final List<String> paths = new ArrayList<>();
    private long size;

    RubbishEntity(String path, long size) {
        paths.add(path);
        this.size = size;
    }

    void join(RubbishEntity other) {
        paths.addAll(other.paths);
        size += other.size;
    }

    public long getSize() {
        return size;
    }
}
