package unnamed;

/**
 * The caller infers M for get(), so implementations return an unchecked result.
 */
public interface ResultProvider {

    <M> M get();

}
