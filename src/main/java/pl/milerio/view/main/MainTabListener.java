package pl.milerio.view.main;

/**
 * Receives the menu id (MainTab.getMenuId()) of the tab a shown screen belongs to.
 */
public interface MainTabListener {


  void onTabSelected(int menuId);
}
