package pl.milerio.view.main;

/**
 * Implemented by the screens MainActivity shows. MainFragment calls refreshToolbar once the
 * screen's view exists, and the screen installs its own toolbar as the activity's action bar.
 */
public interface MainActivityListener {

    void refreshToolbar();
}
