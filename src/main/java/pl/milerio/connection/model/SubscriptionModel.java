package pl.milerio.connection.model;

/**
 * Subscription data of a course: whether the user's subscription to it is active.
 */
public class SubscriptionModel {

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
