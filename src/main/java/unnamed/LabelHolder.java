/*
 * Mutable holder for a single public string label, with no behavior.
 */
package unnamed;

public class LabelHolder {
   public String label;
}
