package app.helpers.events;

/**
 * Posted after the cached language list was loaded again.
 */
public class LanguagesChangedEvent {
}
