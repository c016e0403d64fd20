package app.helpers.events;

/**
 * Posted after the rate-the-app banner was closed.
 */
public class RateViewClosedEvent {
}
