/*
 * Presenter for the user-lessons screen; it only hands its view to ModelPresenter and adds no
 * behaviour of its own.
 */
package pl.milerio.view.user.userlessons;

import pl.milerio.base.mvp.ModelPresenter;

public class UserLessonsPresenter extends ModelPresenter<UserLessonsView> {

    public UserLessonsPresenter(UserLessonsView model) {
        super(model);
    }
}
