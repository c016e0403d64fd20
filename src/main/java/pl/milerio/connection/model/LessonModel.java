/*
 * Holds a lesson as read from a JSON response, including its author, flashcards and folders as
 * nested models. Three fields take their JSON keys from annotations: a_lang, flashcards_count and
 * q_lang. LessonModel$$Parcelable copies every field through these getters and setters in one
 * fixed order, so a new field also needs a matching write and read there.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A lesson ("set") of flashcards with its languages, the folders it is in and the user's progress
 * in it (all flashcards, remaining ones). A restricted lesson belongs to the package fromPackage
 * and needs buying.
 */
public class LessonModel {

    /**
     * Read from the key a_lang; its accessors are named getaLang and setaLang, and the parcel
     * wrapper calls them by those names.
     */
    @SerializedName("a_lang")
    private String aLang;

    private boolean access;

    private int all;

    private AuthorModel author;

    /**
     * Boxed so that a missing rate stays null rather than reading as 0.0.
     */
    private Double averageRate;

    private boolean canEdit;

    /**
     * Null when the response has no flashcards; flashcardsCount is stored separately and is not
     * worked out from this list.
     */
    private List<FlashcardModel> flashcards;

    /**
     * Read from the key flashcards_count.
     */
    @SerializedName("flashcards_count")
    private int flashcardsCount;

    private List<FolderModel> folders;

    /**
     * Boxed so that a missing package id stays null rather than 0.
     */
    private Integer fromPackage;

    private int id;

    private String image;

    private Date lastModified;

    /**
     * Read from the key q_lang; its accessors are getqLang and setqLang.
     */
    @SerializedName("q_lang")
    private String qLang;

    private int remaining;

    private boolean restricted;

    private String shortName;

    public int getAll() {
        return all;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    /**
     * May return null; unboxing the result into a double without a check throws
     * NullPointerException.
     */
    public Double getAverageRate() {
        return averageRate;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this lesson.
     */
    public List<FlashcardModel> getFlashcards() {
        return flashcards;
    }

    public int getFlashcardsCount() {
        return flashcardsCount;
    }

    public List<FolderModel> getFolders() {
        return folders;
    }

    /**
     * May return null; unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getFromPackage() {
        return fromPackage;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public int getRemaining() {
        return remaining;
    }

    public String getShortName() {
        return shortName;
    }

    public String getaLang() {
        return aLang;
    }

    public String getqLang() {
        return qLang;
    }

    public boolean isAccess() {
        return access;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public void setAverageRate(Double averageRate) {
        this.averageRate = averageRate;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Stores the list reference that is passed in, or null; the parcel wrapper passes null when
     * the list was written as absent.
     */
    public void setFlashcards(List<FlashcardModel> flashcards) {
        this.flashcards = flashcards;
    }

    public void setFlashcardsCount(int flashcardsCount) {
        this.flashcardsCount = flashcardsCount;
    }

    public void setFolders(List<FolderModel> folders) {
        this.folders = folders;
    }

    public void setFromPackage(Integer fromPackage) {
        this.fromPackage = fromPackage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setaLang(String aLang) {
        this.aLang = aLang;
    }

    public void setqLang(String qLang) {
        this.qLang = qLang;
    }
}
