package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options with the animation switch that ImageConfig carries.
 */
public class BaseRequestOptions extends RequestOptions {

    /**
     * false turns off animated resources (GIF playback); true keeps Glide's default.
     */
    public BaseRequestOptions setAnimated(boolean animated) {
        if (!animated) {
            dontAnimate();
        }
        return this;
    }
}
