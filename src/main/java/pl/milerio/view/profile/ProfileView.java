/*
 * Contract through which ProfilePresenter pushes profile data, statistics, ranking, badges,
 * progress and errors to the profile screen.
 */
package pl.milerio.view.profile;

import java.util.List;
import java.util.Map;

import pl.milerio.connection.model.BadgeModel;
import pl.milerio.connection.model.UserProfileModel;

/**
 * View interface for the user profile screen.
 */
public interface ProfileView {

    void setEditMode(boolean editing);

    void showProfile(UserProfileModel profile);

    void showProgress();

    void showActivityHistory(List<Integer> aku);

    void showProfileUpdated();

    void showUsernameRequired();

    void showLanguageMotivations(Map<String, String> map);

    void showBadges(List<BadgeModel> badges);

    /**
     * ProfilePresenter currently passes 0 for both points and level.
     */
    void showStatistics(int flashcards, int flashcardsLimit, int following, int followers,
                        int points, int level, boolean premium);

    /**
     * ProfilePresenter fills today with the user's all-time days count, and week, month and all
     * with the user's places from the day, week and all-time lists.
     */
    void showRanking(int today, int week, int month, int all);

    void showProfileHeader(UserProfileModel profile);

    void hideProgress();

    void showError(Exception e);

    void showMotivation(String motivation);

    void showPremiumState();
}
