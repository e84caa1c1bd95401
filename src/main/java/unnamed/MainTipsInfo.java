/*
 * Holds one tip: display text, icon URL, start and end times, an action type and action text, with
 * empty strings and zero as defaults. getFifaItem reinterprets the text as comma-separated match
 * details when the icon URL ends with "fifa2018" and caches the parsed item. TipsDatabaseHelper
 * stores and restores the other fields, but not fifaItem, which is rebuilt on demand.
 */
package unnamed;

public class MainTipsInfo {

    private String textInfo = "";
    private String iconUrl = "";
    //开始时间
    private int startTime = 0;
    //结束时间
    private int endTime = 0;

    private int actionType = 0;
    private String actionText = "";

    /**
     * Cached parse result; it stays null until a parse succeeds, and while it is null each call
     * tries again.
     */
    private Fifa2018Item fifaItem = null;

    public String getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(String textInfo) {
        this.textInfo = textInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    @Override
    public String toString() {
        return "MainTipsInfo{" +
                "textInfo='" + textInfo + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", actionType=" + actionType +
                ", actionText='" + actionText + '\'' +
                ", fifaItem=" + fifaItem +
                '}';
    }

    // Parsed lazily from the comma separated text when the icon url ends with "fifa2018"
    public Fifa2018Item getFifaItem() {
        // Only a null cache triggers parsing, so changing textInfo or iconUrl after a successful
        // parse does not refresh the item.
        if (fifaItem == null) {
            try {
                // A null iconUrl or textInfo throws here and is caught below, leaving the result
                // null.
                if (iconUrl.endsWith("fifa2018")) {
                    String[] strings = textInfo.split(",");
                    // Six fields are required: "t,c,A,a.png,B,b.png" fills time, city, both
                    // countries and both icons. split drops trailing empty fields, so
                    // "t,c,A,a.png,B," counts only five and parses nothing.
                    if (strings.length >= 6) {
                        fifaItem = new Fifa2018Item();
                        fifaItem.otime = strings[0];
                        fifaItem.ocity = strings[1];
                        fifaItem.country1 = strings[2];
                        fifaItem.icon1 = strings[3];
                        fifaItem.country2 = strings[4];
                        fifaItem.icon2 = strings[5];
                    }
                    // Reached with seven or more fields only after the six-field branch has set
                    // fifaItem; fields past the seventh are ignored.
                    if (strings.length >= 7) {
                        fifaItem.sessionText = strings[6];
                    }
                }
            } catch (Exception e) {
                // Parse errors are printed and swallowed, and the method returns whatever is
                // cached, possibly null.
                e.printStackTrace();
            }
        }
        return fifaItem;
    }

    public class Fifa2018Item {
        public String otime;
        public String ocity;
        public String country1;
        public String icon1;
        public String country2;
        public String icon2;
        public String sessionText;

        @Override
        public String toString() {
            return "FiFa2018{" +
                    "otime='" + otime + '\'' +
                    ", ocity='" + ocity + '\'' +
                    ", country1='" + country1 + '\'' +
                    ", cicon1='" + icon1 + '\'' +
                    ", country2='" + country2 + '\'' +
                    ", cicon2='" + icon2 + '\'' +
                    ", sessicontxt='" + sessionText + '\'' +
                    '}';
        }
    }

}
