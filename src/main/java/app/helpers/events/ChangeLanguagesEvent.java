package app.helpers.events;

/**
 * Posted after the user changed the learning languages.
 */
public class ChangeLanguagesEvent {
}
