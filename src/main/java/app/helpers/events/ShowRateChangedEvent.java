package app.helpers.events;

/**
 * Whether to show the rate row changed.
 */
public class ShowRateChangedEvent {
}
