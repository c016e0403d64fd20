package app.helpers.events;

/**
 * Posted when the widget offer on My courses was dismissed.
 */
public class PremiumChangedEvent {
}
