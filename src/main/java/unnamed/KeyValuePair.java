/*
 * Result subtype carrying one string key and value, setting the inherited type field to 1.
 */
package unnamed;

public class KeyValuePair extends Result {
   public String key;
   public String value;

   public KeyValuePair(String key, String value) {
      this.type = 1;
      this.key = key;
      this.value = value;
   }
}
