/*
 * Exposes another user's profile through getters alone and sets nothing itself, so unfilled counts
 * read 0 and unfilled strings and lists read null.
 */
package pl.milerio.connection.model;

import java.util.List;

/**
 * Another user's public profile with the lessons ("sets") the user made public.
 */
public class UserDetailModel {

    private int allDays;

    private int drops;

    private String image;

    private String name;

    /**
     * Each public lesson is a full LessonModel, the same type the OCR status carries.
     */
    private List<LessonModel> sets;

    private List<TagModel> tags;

    public int getAllDays() {
        return allDays;
    }

    public int getDrops() {
        return drops;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public List<LessonModel> getSets() {
        return sets;
    }

    public List<TagModel> getTags() {
        return tags;
    }
}
