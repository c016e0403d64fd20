package pl.milerio.connection.model;

/**
 * Learning drops status: the current drops, the rank reached, the maximum and whether today's
 * drop is already earned.
 */
public class DropsModel {

    private int drops;

    private int dropsMax;

    private boolean dropsOk;

    private int dropsRank;

    public int getDrops() {
        return drops;
    }

    public int getDropsMax() {
        return dropsMax;
    }

    public int getDropsRank() {
        return dropsRank;
    }

    public boolean isDropsOk() {
        return dropsOk;
    }
}
