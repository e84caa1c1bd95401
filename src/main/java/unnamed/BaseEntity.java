/*
 * Serializable base for entities, giving each one a public integer id.
 */
package unnamed;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
}
