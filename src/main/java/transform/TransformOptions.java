package transform;

import com.bumptech.glide.load.Option;

/**
 * Glide options of the app's own.
 */
public final class TransformOptions {
    /**
     * Set on requests for pictures that are animated; being part of the memory cache key, it keeps
     * them apart from the still ones.
     */
    public static final Option<Boolean> ANIMATED = Option.memory("transform.TransformOptions.ANIMATED", false);
}
