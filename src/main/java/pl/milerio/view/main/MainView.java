/*
 * Lets the presenter ask its screen to reload courses and promotion.
 */
package pl.milerio.view.main;

public interface MainView {

  void refreshCourses();


  void refreshPromo();
}
