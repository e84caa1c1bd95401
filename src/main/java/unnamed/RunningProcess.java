package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One running process and the packages that run in it.
 */
public class RunningProcess {
    public String processName;
    public int pid;
    public int uid;
    public List<String> packageNames = new ArrayList<String>();
}
