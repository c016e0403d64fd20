/*
 * Holds a lesson author's id, name, rank and three timestamps, each with a plain getter and setter
 * and no checks.
 */
package pl.milerio.connection.model;

import java.util.Date;

/**
 * Author of a lesson.
 */
public class AuthorModel {

    /**
     * The Date fields stay null until set, and the getters return the stored object itself, so
     * changing that object changes the model.
     */
    private Date create;

    private int id;

    private Date lastModified;

    private Date lastvisit;

    private String name;

    /**
     * rank and id are 0 when never set.
     */
    private int rank;

    public Date getCreate() {
        return create;
    }

    public int getId() {
        return id;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public Date getLastvisit() {
        return lastvisit;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public void setCreate(Date create) {
        this.create = create;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastvisit(Date lastvisit) {
        this.lastvisit = lastvisit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
