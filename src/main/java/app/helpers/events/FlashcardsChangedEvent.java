package app.helpers.events;

/**
 * Posted after flashcard statuses changed, so lists showing them reload.
 */
public class FlashcardsChangedEvent {
}
