/*
 * Holds one folder's flags and learning counters as read from a JSON response, with the set_count
 * key mapped onto setCount by annotation. flashcardsToday derives the number of cards left today
 * from remainingToday, newToday and newDone. isFolder and isMySets test the stored type, and the
 * remaining methods only read or replace single fields without checking them.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A folder on My courses: the special My sets folder, a joined course (courseId set) or a folder
 * the user made, with its learning counters. remainingToday counts today's cards including the
 * newToday new ones.
 */
public class FolderModel {

    /**
     * Kind of folder. Only FOLDER and MY_SETS have their own test methods; COURSE and SPECIAL can
     * be checked only through getType.
     */
    public enum Type {
        MY_SETS, COURSE, SPECIAL, FOLDER
    }

    private int allCount;

    private boolean canDelete;

    /**
     * Stays 0 when the response carries no course id, which is Java's default for an int field.
     */
    private int courseId;

    private boolean done;

    /**
     * An int like the other counters, so a missing value reads as 0 rather than as absent.
     */
    private int forToday;

    private boolean free;

    private int hardCount;

    private boolean hidden;

    private int id;

    private String image;

    private int inLearning;

    /**
     * Null when the response has no value for it; nothing here fills in a default.
     */
    private Date lastModified;

    private String motivation;

    private boolean mp3;

    private String name;

    private boolean newDone;

    private int newFlashcards;

    private int newToday;

    private boolean pin;

    private boolean rand;

    private int remaining;

    private int remainingToday;

    /**
     * The annotation ties this field to the JSON key set_count, so renaming the field does not
     * change the key that is read.
     */
    @SerializedName("set_count")
    private int setCount;

    private int total;

    private boolean trial;

    /**
     * May be null if the response lacks a type; isFolder and isMySets then both return false,
     * because == against null does not throw.
     */
    private Type type;

    /**
     * Cards still to learn today: all of remainingToday while today's new cards are not done,
     * without the new ones once they are.
     */
    public int flashcardsToday() {
        // Example: with remainingToday 30 and newToday 10, newDone true gives 20 and newDone false
        // gives 30. The subtraction is not clamped, so the result drops below zero whenever
        // newToday is larger than remainingToday.
        return newDone ? remainingToday - newToday : remainingToday;
    }

    public boolean isFolder() {
        // Uses ==, which is exact for enum constants and cannot throw on a null type.
        return type == Type.FOLDER;
    }

    public boolean isMySets() {
        return type == Type.MY_SETS;
    }

    public int getAllCount() {
        return allCount;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getForToday() {
        return forToday;
    }

    public int getHardCount() {
        return hardCount;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getInLearning() {
        return inLearning;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public String getMotivation() {
        return motivation;
    }

    public String getName() {
        return name;
    }

    public int getNewFlashcards() {
        return newFlashcards;
    }

    public int getNewToday() {
        return newToday;
    }

    public int getRemaining() {
        return remaining;
    }

    public int getRemainingToday() {
        return remainingToday;
    }

    public int getSetCount() {
        return setCount;
    }

    public int getTotal() {
        return total;
    }

    public Type getType() {
        return type;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isMp3() {
        return mp3;
    }

    public boolean isNewDone() {
        return newDone;
    }

    public boolean isPin() {
        return pin;
    }

    public boolean isRand() {
        return rand;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setForToday(int forToday) {
        this.forToday = forToday;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setHardCount(int hardCount) {
        this.hardCount = hardCount;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInLearning(int inLearning) {
        this.inLearning = inLearning;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setMotivation(String motivation) {
        this.motivation = motivation;
    }

    public void setMp3(boolean mp3) {
        this.mp3 = mp3;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewDone(boolean newDone) {
        this.newDone = newDone;
    }

    public void setNewFlashcards(int newFlashcards) {
        this.newFlashcards = newFlashcards;
    }

    public void setNewToday(int newToday) {
        this.newToday = newToday;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public void setRand(boolean rand) {
        this.rand = rand;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public void setRemainingToday(int remainingToday) {
        this.remainingToday = remainingToday;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
