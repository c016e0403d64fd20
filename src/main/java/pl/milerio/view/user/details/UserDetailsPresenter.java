/*
 * Presenter for the details page, which only passes its view to the base presenter.
 */
package pl.milerio.view.user.details;

import pl.milerio.base.mvp.ModelPresenter;

public class UserDetailsPresenter extends ModelPresenter<UserDetailsView> {

    public UserDetailsPresenter(UserDetailsView view) {
        super(view);
    }
}
