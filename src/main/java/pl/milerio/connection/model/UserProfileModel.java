/*
 * Carries the signed-in user's profile values and sets none of them itself, so each getter returns
 * what was filled in, with 0, false or null for anything left out.
 */
package pl.milerio.connection.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's profile. aku and grit are per-day activity figures; languageMotivation maps
 * a language code to the user's motivation text for it.
 */
public class UserProfileModel {

    private List<Integer> aku;

    private int drops;

    private String email;

    private int flashcardsCount;

    /**
     * Kept apart from flashcardsCount; nothing here compares the two or enforces the limit.
     */
    private int flashcardsLimit;

    private int followers;

    private int following;

    private String fullName;

    /**
     * Declared as ArrayList, unlike aku, so getGrit hands callers the concrete list type.
     */
    private ArrayList<Integer> grit;

    private String image;

    /**
     * getLanguageMotivation returns this same map object, so a caller's changes to it show in the
     * model.
     */
    private Map<String, String> languageMotivation;

    private boolean premium;

    private String username;

    public List<Integer> getAku() {
        return aku;
    }

    public int getDrops() {
        return drops;
    }

    public String getEmail() {
        return email;
    }

    public int getFlashcardsCount() {
        return flashcardsCount;
    }

    public int getFlashcardsLimit() {
        return flashcardsLimit;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    public String getFullName() {
        return fullName;
    }

    public ArrayList<Integer> getGrit() {
        return grit;
    }

    public String getImage() {
        return image;
    }

    public Map<String, String> getLanguageMotivation() {
        return languageMotivation;
    }

    public String getUsername() {
        return username;
    }

    public boolean isPremium() {
        return premium;
    }
}
