package app.helpers;

/**
 * Forces the premium promo on whatever languages are set. Only debug builds have it.
 */
public class PromoOverride {
    public static boolean isActive() {
        return FeatureFlags.isDebug();
    }
}
