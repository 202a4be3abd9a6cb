package events;

/**
 * The app's listener types. A Listener is what an activity hands the sign-in helper
 * (BaseFragmentActivity.getSignInListener); workout.DefaultListener is the plain one.
 */
public final class EventDispatcher {
    public interface Listener {
    }
}
