/*
 * Pairs a date with an int count, set only by the constructor; the empty constructor leaves null
 * and zero.
 */
package pl.milerio.view.profile;

import java.util.Date;

public class DailyProgress {
  private Date date;
  private int count;

  public DailyProgress() {

  }

  public Date getDate() {
    return date;
  }

  public int getCount() {
    return count;
  }

  public DailyProgress(Date date, int count) {
    this.date = date;
    this.count = count;
  }
}
