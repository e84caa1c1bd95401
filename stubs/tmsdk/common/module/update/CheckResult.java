// Stand-in for TMSDK's update-check result (tmsdk.common.module.update.CheckResult): the SDK is
// the maker's and can't be had.
package tmsdk.common.module.update;

import java.util.List;

public class CheckResult {

    /** What the server offers that is newer; empty when nothing is. */
    public List<UpdateInfo> mUpdateInfoList;
}
