package app.helpers.events;

/**
 * Posted when the settings screen opened at the learnbox widget section closes.
 */
public class LearnboxWidgetEvent {
}
