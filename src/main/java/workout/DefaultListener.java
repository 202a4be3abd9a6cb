/*
 * Declares an EventDispatcher listener that adds no members of its own.
 */
package workout;

import events.EventDispatcher;

public final class DefaultListener implements EventDispatcher.Listener {}
