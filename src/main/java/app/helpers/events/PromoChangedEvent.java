package app.helpers.events;

/**
 * Promotion state changed.
 */
public class PromoChangedEvent {
}
