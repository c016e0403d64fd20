/*
 * Holds one badge's name, description, image and level. It has only getters, so values arrive
 * through the fields directly, and level is 0 until then.
 */
package pl.milerio.connection.model;

/**
 * An achievement badge.
 */
public class BadgeModel {

    private String desc;

    private String image;

    private int level;

    private String name;

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
