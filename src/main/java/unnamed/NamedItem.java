/*
 * Wraps one public, mutable name string supplied at construction.
 */
package unnamed;

public class NamedItem {
   public String name;

   public NamedItem(String name) {
      this.name = name;
   }
}
