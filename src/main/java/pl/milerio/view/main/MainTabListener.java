package pl.milerio.view.main;

/**
 * Receives the index of the tab the user selected.
 */
public interface MainTabListener {


  void onTabSelected(int index);
}
