/*
 * Serializable record of one detected package and its virus details.
 */
package unnamed;

import java.io.Serializable;

public class VirusInfo implements Serializable {
    //1表示打开检查，0表示未勾选
    public int state;
    public int riskLevel;
    public String appName;
    public String packageName;
    public String virusName;
}
