package app.helpers.events;

/**
 * App-wide event.
 */
public class AppEvent {
}
