/*
 * Four task categories; TaskManager.setCategoryLimit pairs one with an int limit.
 */
package unnamed;

public enum TaskCategory {
    Cate_DefaultMass,
    Cate_DefaultEase,
    Cate_CustomMass1,
    Cate_CustomMass2
}
