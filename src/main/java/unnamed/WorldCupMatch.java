package unnamed;

/**
 * One World Cup match as the main screen shows it, filled by UpdateChecker from a tip's
 * MainTipsInfo.Fifa2018Item. time is "date time", split on the space.
 */
public class WorldCupMatch {
    public String time;
    public String city;
    public String round;
    public String country1;
    public String logo1;
    public String country2;
    public String logo2;
}
