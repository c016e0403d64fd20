package app.helpers.events;

/**
 * Posted after premium was bought or changed.
 */
public class BuyPremiumEvent {
}
