/*
 * Holds the three ranking lists and sets none of them itself, so each getter returns its list as
 * it was filled in, or null if never filled.
 */
package pl.milerio.connection.model;

import java.util.List;

/**
 * Ranking response: all-time, daily and weekly places.
 */
public class RankingModel {

    private List<RankingPlaceModel> all;

    private List<RankingPlaceModel> day;

    private List<RankingPlaceModel> week;

    public List<RankingPlaceModel> getAll() {
        return all;
    }

    public List<RankingPlaceModel> getDay() {
        return day;
    }

    public List<RankingPlaceModel> getWeek() {
        return week;
    }
}
