package pl.milerio.connection.model;

/**
 * One place of a ranking; me marks the signed-in user's own place.
 */
public class RankingPlaceModel {

    private int days;

    private boolean me;

    private int place;

    public int getDays() {
        return days;
    }

    public int getPlace() {
        return place;
    }

    public boolean isMe() {
        return me;
    }
}
