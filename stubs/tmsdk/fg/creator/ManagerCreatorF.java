// Stand-in for TMSDK's foreground manager registry (tmsdk.fg.creator.ManagerCreatorF): the SDK is
// the maker's and can't be had. Shares ManagerCreatorC's one instance per manager class.
package tmsdk.fg.creator;

import tmsdk.common.creator.ManagerCreatorC;

public final class ManagerCreatorF {

    private ManagerCreatorF() {
    }

    public static <T> T getManager(Class<T> type) {
        return ManagerCreatorC.getManager(type);
    }
}
