package unnamed;

/**
 * A result handed to a ResultListener; type tells its kind (1 = KeyValuePair).
 */
public class Result {
   public int type;
}
