package unnamed;

/**
 * Gives the address the video view plays for a guide video link. The links are served as the
 * video itself, so the player streams them directly.
 */
public class VideoUrlResolver {

    public String resolve(String url) {
        return url;
    }
}
