package app.helpers.events;

/**
 * Posted after the widget snooze was reset.
 */
public class SnoozeResetEvent {
}
