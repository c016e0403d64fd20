/*
 * Drives the user profile screen. onCreate calls loadProfile, and its success stores the profile
 * in user preferences and in the profile field, fills the view, then starts a chain:
 * loadMotivations, then loadRanking, then loadBadges, each started from the previous request's
 * callback. Saving edits validates the name and sends only a changed username and/or a pending
 * avatar. A non-empty avatar path is first uploaded, and the returned image reference goes into
 * updateProfile. Success reloads with updated set to true. Every network callback touches the view
 * only after checking getModel() for null.
 */
package pl.milerio.view.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.ApiClient;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.api.BadgeService;
import pl.milerio.connection.api.ImageService;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.api.RankingService;
import pl.milerio.connection.model.BadgeContainerModel;
import pl.milerio.connection.model.ImageModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.RankingModel;
import pl.milerio.connection.model.RankingPlaceModel;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.view.login.PremiumsRequestTask;

import retrofit2.Call;

/**
 * Presenter class for the user profile screen.
 */
public class ProfilePresenter extends ModelPresenter<ProfileView> {

    /**
     * Set only through setLoading, which also switches the view's edit mode, and read back through
     * isLoading.
     */
    private boolean loading = false;
    /**
     * Pending avatar location chosen in the view. It is non-null only between setAvatarPath and a
     * save or cancelAvatarChange, and a non-null value makes saveProfileChanges send an avatar.
     */
    private String avatarPath = null;
    /**
     * Last profile from a successful loadProfile, and null before that. saveProfileChanges and
     * showLanguageMotivation dereference it, so they need a profile to have loaded first.
     */
    private UserProfileModel profile = null;

    public ProfilePresenter(ProfileView model) {
        super(model);
        MilerioApplication.getInstance().getLanguagePrefs();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Fetches the account's profile asynchronously. Pass updated as true after a save so the
     * stored username is refreshed and the view shows its confirmation; onCreate passes false.
     */
    public void loadProfile(final boolean updated) {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<UserProfileModel, AccountApi>() {

            @Override
            public Call<UserProfileModel> createCall(AccountApi api) {
                return api.getMyProfile();
            }

            @Override
            public void onSuccess(final UserProfileModel profileModel) {
                // Persisted before the view check, so preferences are updated even when no view is
                // attached.
                MilerioApplication.getInstance().getUserPreferences().setUserProfile(profileModel);
                profile = profileModel;
                if (getModel() != null) {
                    getModel().showProfile(profileModel);
                    getModel().showProfileHeader(profileModel);
                    getModel().showStatistics(profileModel.getFlashcardsCount(),
                            profileModel.getFlashcardsLimit(),
                            profileModel.getFollowing(),
                            profileModel.getFollowers(),
                            0,
                            0,
                            profileModel.isPremium());

                    // Reverses the model's own list in place, so the profile field, which is the
                    // same object, also holds the reversed order.
                    Collections.reverse(profileModel.getAku());
                    getModel().showActivityHistory(profileModel.getAku());
                    getModel().showPremiumState();

                    // Starts the motivations, ranking and badges chain. This runs only when a view
                    // is attached.
                    loadMotivations();

                    if (updated) {
                        MilerioApplication.getInstance().getUserPreferences().setUserEmailOrName(profileModel.getUsername());
                        getModel().showProfileUpdated();
                    }
                }
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {
                if (getModel() != null) {
                    getModel().showError(e);
                }
            }
        }, AccountApi.class);
    }

    /**
     * Starts a PremiumsRequestTask. Both callbacks only defer to the base SimpleCallback, so the
     * result is not stored or shown by this presenter.
     */
    protected void loadPremiums() {

        new PremiumsRequestTask(new pl.milerio.base.SimpleCallback<ListContainerModel<PremiumsModel>>() {
            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> result) {
                super.onSuccess(result);

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        }).loadData();
    }


    /**
     * Last step of the load chain: shows the badges and hides progress. Errors and cancellations
     * leave the view unchanged.
     */
    private void loadBadges() {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<BadgeContainerModel, BadgeService>() {

            @Override
            public Call<BadgeContainerModel> createCall(BadgeService api) {
                return api.loadBadges();
            }

            @Override
            public void onSuccess(BadgeContainerModel result) {
                if (getModel() != null) {
                    getModel().showBadges(result.getItems());
                    getModel().hideProgress();
                }
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {

            }
        }, BadgeService.class);
    }

    /**
     * Requests the ranking and passes the user's own figures to the view. Badges are requested
     * only after the ranking succeeds.
     */
    private void loadRanking() {
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<RankingModel, RankingService>() {

            @Override
            public Call<RankingModel> createCall(RankingService api) {
                return api.loadRanking();
            }

            @Override
            public void onSuccess(RankingModel result) {
                if (getModel() != null) {
                    // Days come from the all-time list, and the three places come from the day,
                    // week and all-time lists, in the order showRanking takes its parameters.
                    getModel().showRanking(findMyDays(result.getAll()),
                            findMyPlace(result.getDay()),
                            findMyPlace(result.getWeek()),
                            findMyPlace(result.getAll()));
                    loadBadges();
                }
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {

            }
        }, RankingService.class);
    }

    /**
     * Loads the per-language motivation map. Success and error both continue to loadRanking and
     * hide progress, so a failure here does not stop the ranking and badges from loading.
     */
    private void loadMotivations() {

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Map<String, String>, LanguageService>() {

            @Override
            public Call<Map<String, String>> createCall(LanguageService api) {
                return api.loadLangAndLevel();
            }

            @Override
            public void onSuccess(Map<String, String> result) {

                if (getModel() != null) {
                    getModel().showLanguageMotivations(result);
                    loadRanking();

                    getModel().hideProgress();
                }
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {
                if (getModel() != null) {
                    loadRanking();
                    getModel().hideProgress();
                }
            }
        }, LanguageService.class);
    }

    /**
     * Returns the days of the first entry marked isMe. An empty list or one without the user gives
     * 0. For example, entries with (isMe false) and (isMe true, days 12) give 12.
     */
    private int findMyDays(List<RankingPlaceModel> places) {

        for (RankingPlaceModel model : places) {
            if (model.isMe()) {
                return model.getDays();
            }
        }
        return 0;
    }

    /**
     * Same search as findMyDays but returns the place, so 0 means the user is not in that list.
     */
    private int findMyPlace(List<RankingPlaceModel> places) {

        for (RankingPlaceModel model : places) {
            if (model.isMe()) {
                return model.getPlace();
            }
        }
        return 0;
    }


    /**
     * Calls the view without a null check, so it needs an attached view.
     */
    public void setLoading(boolean flag) {
        loading = flag;
        getModel().setEditMode(flag);
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * Loads the profile once when the presenter is created, with updated false, so no "profile
     * updated" message appears.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadProfile(false);
    }

    /**
     * Redisplays the last loaded profile and drops the pending avatar, so a later save will not
     * upload it.
     */
    public void cancelAvatarChange() {

        getModel().setEditMode(false);
        getModel().showProfile(profile);
        avatarPath = null;
    }

    /**
     * Looks the language up in the stored profile's motivation map. A language missing from the
     * map gives null, which is passed to the view.
     */
    void showLanguageMotivation(String language) {
        getModel().showMotivation(profile.getLanguageMotivation()
                .get(language));
    }

    /**
     * Returns early when the name is empty or nothing changed. The language argument is always
     * sent as null.
     */
    public void saveProfileChanges(final String name, final String motivation) {
        boolean error = false;

        if (TextUtils.isEmpty(name)) {
            getModel().showUsernameRequired();
            error = true;
        }

        if (error) {
            return;
        }

        // Edit mode is closed before the change check, so even a save with no changes leaves edit
        // mode.
        getModel().setEditMode(false);

        String usernameToSend = null;
        // Exact, case-sensitive comparison: a name equal to the loaded one is not sent. For
        // example, loaded "ana" and typed "Ana" sends "Ana".
        if (!profile.getUsername().equals(name)) {
            usernameToSend = name;
        }

        String avatarPathToSend = this.avatarPath;

        // Nothing changed, so no request is made and no progress is shown.
        if (usernameToSend == null && avatarPathToSend == null) {
            return;
        }

        getModel().showProgress();
        // A null or empty path skips the upload and sends only the username change. For example, a
        // new name with avatarPath null becomes updateProfileImage(name, null, null).
        if (TextUtils.isEmpty(avatarPathToSend)) {
            updateProfileImage(usernameToSend, null, avatarPathToSend);
        } else {
            // The stored path is parsed as a Uri and read through the application context when the
            // upload builds its file part.
            uploadAvatar(usernameToSend, null, Uri.parse(avatarPathToSend),
                    MilerioApplication.getInstance());
        }

    }

    /**
     * Uploads the avatar as a multipart part named "file". On success, the returned image
     * reference is passed with the same username and language to updateProfileImage. Cancel or
     * error redisplays the last loaded profile and hides progress.
     */
    private void uploadAvatar(final String username, final String language,
                              final Uri avatarPath, final Context context) {

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<ImageModel, ImageService>() {
            @Override
            public Call<ImageModel> createCall(ImageService api) {
                return api.uploadImage(ApiClient.toFilePart("file", avatarPath,
                        context));
            }

            @Override
            public void onCanceled() {
                if (getModel() != null) {
                    getModel().showProfile(profile);
                    getModel().hideProgress();
                }
            }

            @Override
            public void onSuccess(ImageModel result) {
                updateProfileImage(username, language, result.getImage());
            }

            @Override
            public void onError(Exception e) {
                if (getModel() != null) {
                    getModel().showProfile(profile);
                    getModel().hideProgress();
                    getModel().showError(e);
                }
            }
        }, ImageService.class);

    }

    /**
     * Sends the profile update. Success does not hide progress itself: it reloads with updated
     * true, and the loadMotivations callbacks in that reload hide it.
     */
    private void updateProfileImage(final String username, final String languages,
                                    final String image) {

        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Void, AccountApi>() {
            @Override
            public Call<Void> createCall(AccountApi api) {
                return api.updateProfile(image, username, languages);
            }

            @Override
            public void onSuccess(Void result) {
                loadProfile(true);
            }

            @Override
            public void onCanceled() {
                if (getModel() != null) {
                    getModel().showProfile(profile);
                    getModel().hideProgress();
                }
            }

            @Override
            public void onError(Exception e) {
                if (getModel() != null) {
                    getModel().showError(e);
                    getModel().showProfile(profile);
                    getModel().hideProgress();
                }
            }
        }, AccountApi.class);
    }
}
