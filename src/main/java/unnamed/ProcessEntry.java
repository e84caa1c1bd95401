/*
 * Serializable record of one package in one process, with that process's memory figure and whether
 * it may be killed.
 */
package unnamed;

import java.io.Serializable;

public class ProcessEntry implements Serializable {

    public String packageName;
    public String processName;
    public long memory;
    public boolean killable;

    public ProcessEntry(String packageName, String processName) {
        this.packageName = packageName;
        this.processName = processName;
    }

    public String toString() {
        // Fields are joined with "::", e.g. "com.example:remote::com.example::20000::true".
        return processName + "::" + packageName + "::" + memory + "::" + killable;
    }

}
