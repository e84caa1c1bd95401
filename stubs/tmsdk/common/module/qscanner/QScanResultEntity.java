// Stand-in for TMSDK's virus-scan result (tmsdk.common.module.qscanner.QScanResultEntity): the SDK
// is the maker's and can't be had. One scanned app and what the rule file says of it.
package tmsdk.common.module.qscanner;

import java.util.ArrayList;
import java.util.List;

public class QScanResultEntity {

    public String softName;
    public String packageName;
    /** The matching rule's description, null for an app no rule names. */
    public String virusDiscription;
    /** The matching rule's risk code (258-262), 0 for an app no rule names. */
    public int scanResult;
    /** Ad plugins found in the app; the stand-in detects none, so it stays empty. */
    public List<String> plugins = new ArrayList<>();
}
