/*
 * Drives the sign-in sequence that runs after credentials are submitted: a token request, then the
 * account's premium record, then an optional interface-language sync, the language list, the
 * learning-language translations, optional default languages, the premium plans and finally remote
 * config, each step starting the next from its success callback. A failing step hides the loading
 * state and passes the exception to the view, which ends the chain there. Each in-flight request
 * or loader is kept in a field so onDestroy can cancel it. Separately, the install referrer is
 * read asynchronously at construction and serialized later by buildReferrerJson.
 */
package pl.milerio.view.login;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import app.helpers.Analytics;
import app.helpers.AppPreferences2;
import app.helpers.LanguagePrefs;
import app.helpers.ReminderScheduler;
import app.helpers.RemoteConfig;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.base.mvp.ResponseListener;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.AccountApi;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.helper.ConnectionHelper;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.ReferrerModel;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.splash.LanguagesLoader;

import retrofit2.Call;

/**
 * Subclasses start the chain through requestToken; the view sees onLoadingChanged and onError
 * along the way and onResult once at the end.
 */
public abstract class BaseLoginPresenter extends BasePresenter {
    /**
     * Merged into the install referrer JSON only when it is non-empty and the referrer model
     * exists.
     */
    private final String extraReferrer;

    private final ResponseListener view;
    /**
     * Holds whichever LanguagesLoader ran last, from either the login or the reset path, so
     * onDestroy can cancel it.
     */
    private LanguagesLoader splashTask;
    /**
     * Holds the learning-language translations request started in fetchTranslations.
     */
    private Call<Map<String, String>> referrerCall;
    private Call<Void> interfaceLanguageCall;
    private final AppPreferences2 settings;
    private Call<TokenModel> tokenCall;
    private DefaultLanguagesLoader languagesTask;
    private PremiumsRequestTask premiumsTask;
    private Call<PremiumModel> premiumCall;
    /**
     * Stays null until the referrer callback succeeds, so buildReferrerJson can run while it is
     * still null.
     */
    private ReferrerModel referrerModel;

    public BaseLoginPresenter(ResponseListener view, String extraReferrer, Context context) {
        this.view = view;
        this.extraReferrer = extraReferrer;
        settings = MilerioApplication.getInstance().getUserPreferences();
        // Starting here gives the asynchronous referrer lookup the whole presenter lifetime to
        // finish before buildReferrerJson reads it.
        initReferrer(context);
    }

    /**
     * Connects to the install referrer service and, on success, captures the details into
     * referrerModel; the connection is closed after this one attempt. Any exception while building
     * or connecting is sent to Analytics instead of being thrown, and referrerModel stays null.
     */
    private void initReferrer(Context context) {
        try {
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // 0 is the library's OK response; any other code skips reading the details.
                    if (responseCode == 0) {
                        try {
                            ReferrerDetails referrerDetails = client.getInstallReferrer();
                            referrerModel = new ReferrerModel(referrerDetails);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on success and failure alike, so the service binding is released after
                    // the single read.
                    client.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        } catch (Exception e) {
            Analytics.recordException(e);
        }
    }


    /**
     * Last step of the chain; unlike the error paths, this one checks the view for null before
     * calling it.
     */
    private void notifyView(boolean newAccount, String loginType, String loginKey, Map<String,String> translations) {
        if (view != null) {
            view.onResult(newAccount, loginType, loginKey, translations);
        }
    }

    /**
     * Loads the language list and, on success, continues with fetchTranslations; this is the route
     * once the interface language is settled.
     */
    private void loadLanguagesForLogin(final boolean newAccount, final String loginType, final String loginKey) {
        splashTask = new LanguagesLoader(new pl.milerio.base.SimpleCallback<List<LanguageModel>>() {

            @Override
            public void onError(Exception error) {
                view.onLoadingChanged(false);
                view.onError(error);
            }

            @Override
            public void onSuccess(List<LanguageModel> languages) {
                super.onSuccess(languages);

                fetchTranslations(newAccount, loginType, loginKey);
            }
        });
        splashTask.loadData();
    }

    /**
     * Taken when no languages are stored locally. After loading them it syncs the interface
     * language with the server, and that step calls loadLanguagesForLogin, so the language list is
     * loaded twice on this route.
     */
    private void loadLanguagesForReset(final boolean newAccount, final String loginType, final String loginKey) {
        splashTask = new LanguagesLoader(new pl.milerio.base.SimpleCallback<List<LanguageModel>>() {

            @Override
            public void onError(Exception error) {
                view.onLoadingChanged(false);
                view.onError(error);
            }

            @Override
            public void onSuccess(List<LanguageModel> languages) {
                super.onSuccess(languages);

                setInterfaceLanguage(newAccount, loginType, loginKey);
            }
        });
        splashTask.loadData();
    }

    /**
     * Fetches the learning-language translations, stores them in LanguagePrefs and Analytics, then
     * branches: accounts eligible for the premium promo load default languages first, the rest go
     * straight to loadPremiums. The translations map is carried to the end and decides which
     * screen LoginFragment opens.
     */
    private void fetchTranslations(final boolean newAccount, final String loginType, final String loginKey) {
        referrerCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<Map<String, String>, LanguageService>() {

                    @Override
                    public Call<Map<String, String>> createCall(LanguageService service) {
                        return service.loadLangAndLevel();
                    }

                    @Override
                    public void onSuccess(Map<String, String> translations) {
                        MilerioApplication.getInstance().getLanguagePrefs().setLearningLanguages(translations);
                        Analytics.setLearningLanguages(translations);
                        Analytics.setPremiumNativeLanguage();

                        if(settings.isPremiumPromoEligible()) {
                            loadDefaultLanguages(newAccount, loginType, loginKey, translations);
                        } else {
                            loadPremiums(newAccount, loginType, loginKey, translations);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        view.onLoadingChanged(false);
                        view.onError(error);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, LanguageService.class);
    }

    /**
     * Used only on the promo-eligible route; its result is not read here, it only gates the move
     * to loadPremiums.
     */
    private void loadDefaultLanguages(boolean newAccount, String loginType, String loginKey, Map<String, String> translations) {
        languagesTask = new DefaultLanguagesLoader(new pl.milerio.base.SimpleCallback<DefaultLanguagesModel>() {
            @Override
            public void onError(Exception error) {
                super.onError(error);
                view.onLoadingChanged(false);
                view.onError(error);
            }

            @Override
            public void onSuccess(DefaultLanguagesModel result) {
                super.onSuccess(result);
                loadPremiums(newAccount, loginType, loginKey, translations);
            }
        });
        languagesTask.loadData();
    }

    /**
     * The view is notified only once fetchConfig invokes its callback, so the next screen starts
     * after the config fetch has finished.
     */
    private void postLoginSuccess(final boolean newAccount, final String loginType, final String loginKey, final Map<String, String> translations) {
        RemoteConfig.getInstance().fetchConfig(() -> notifyView(newAccount, loginType, loginKey, translations));
    }


    /**
     * PremiumsRequestTask stores the first plan in preferences before this callback runs; success
     * then moves on to postLoginSuccess.
     */
    private void loadPremiums(final boolean newAccount, final String loginType, final String loginKey, final Map<String, String> translations) {
        premiumsTask = new PremiumsRequestTask(new pl.milerio.base.SimpleCallback<ListContainerModel<PremiumsModel>>(){
            @Override
            public void onError(Exception error) {
                super.onError(error);
                view.onLoadingChanged(false);
                view.onError(error);
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> result) {
                super.onSuccess(result);

                postLoginSuccess(newAccount, loginType, loginKey, translations);
            }
        });
        premiumsTask.loadData();
    }

    private void cancelTokenCall() {
        if (tokenCall != null) {
            tokenCall.cancel();
        }
    }

    private void cancelPremiumCall() {
        if (premiumCall != null) {
            premiumCall.cancel();
        }
    }

    /**
     * Starts the chain: shows loading, requests a token with the push token attached, and on
     * success stores the token and credentials before calling requestPremium. isGuest selects
     * createToken over createTokenNoAuth and, on success, also resets ConnectionHelper and clears
     * the guest flag in preferences.
     */
    protected void requestToken(final String login, final String password, final boolean keepLogged, final String loginType, final String loginKey, final boolean newAccount, final boolean isGuest) {
        // Every error callback further down the chain switches this back off.
        view.onLoadingChanged(true);
        tokenCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<TokenModel, AccountApi>() {

					@Override
					public void onCanceled() {
					}

					@Override
					public Call<TokenModel> createCall(AccountApi service) {
                        if (isGuest) {
                            return service.createToken(
                                    login,
                                    password,
                                    keepLogged,
                                    FirebaseInstanceId.getInstance().getToken());
                        } else {
                            return service.createTokenNoAuth(
                                    login,
                                    password,
                                    keepLogged,
                                    FirebaseInstanceId.getInstance().getToken());
                        }
                    }

                    @Override
                    public void onSuccess(TokenModel token) {
                        if (isGuest) {
                            ConnectionHelper.reset(MilerioApplication.getInstance().getApplicationContext());
                            MilerioApplication.getInstance().getUserPreferences().setGuest(false);
                        }
                        settings.saveToken(token);
                        settings.saveEmailLogin(login, password);
                        requestPremium(newAccount, loginType, loginKey);
                    }

                    @Override
                    public void onError(Exception ex) {
                        view.onLoadingChanged(false);
                        BaseLoginPresenter.this.view.onError(ex);
                    }
                }, AccountApi.class);
    }

    /**
     * Sends the locally resolved interface language to the server, stores that same value locally
     * once the server accepts it, and continues with loadLanguagesForLogin. It is reached from
     * requestPremium or from loadLanguagesForReset.
     */
    public void setInterfaceLanguage(final boolean newAccount, final String loginType, final String loginKey) {
        interfaceLanguageCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<Void, AccountApi>() {
                    @Override
                    public void onError(Exception error) {
                        view.onLoadingChanged(false);
                        BaseLoginPresenter.this.view.onError(error);
                    }

                    @Override
                    public Call<Void> createCall(AccountApi service) {
                        return service.updateLanguage(null, LanguagePrefs.resolveInterfaceLanguage());
                    }

                    @Override
                    public void onSuccess(Void result) {
                        MilerioApplication.getInstance().getLanguagePrefs().setInterfaceLanguage(LanguagePrefs.resolveInterfaceLanguage());
                        loadLanguagesForLogin(newAccount, loginType, loginKey);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, AccountApi.class);
    }

    /**
     * Cancels each request or loader the chain may have started. Each field holds only the latest
     * one, and a null field means that step never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTokenCall();
        cancelPremiumCall();
        if (splashTask != null) {
            splashTask.cancelRequest();
        }
        if (interfaceLanguageCall != null) {
            interfaceLanguageCall.cancel();
        }
        if (referrerCall != null) {
            referrerCall.cancel();
        }
        if (languagesTask != null) {
            languagesTask.cancelRequest();
        }
        if (premiumsTask != null) {
            premiumsTask.cancelRequest();
        }
    }

    /**
     * Loads the account's premium record, saves it along with the username, updates reminders,
     * Analytics and the Crashlytics user id, then picks how to continue with languages.
     */
    protected void requestPremium(final boolean newAccount, final String loginType, final String loginKey) {
        premiumCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<PremiumModel, PremiumService>() {
                    @Override
                    public Call<PremiumModel> createCall(PremiumService service) {
                        return service.loadPremium();
                    }

                    @Override
                    public void onSuccess(PremiumModel premium) {
                        ReminderScheduler.rescheduleIfEnabled();

                        settings.setUserPremium(premium);
                        settings.setUserEmailOrName(premium.getUsername());

                        // A new account keeps its locally stored native language; only an existing
                        // account takes it from the server record.
                        if (!newAccount) {
                            MilerioApplication.getInstance().getLanguagePrefs().setNativeLanguage(premium.getLanguage());
                        }

                        Analytics.setPremiumUserProperties(premium);
                        Analytics.setNotificationToken(FirebaseInstanceId.getInstance().getToken());

                        String userName = settings.getUserEmailOrName();
                        if(userName != null) {
                            FirebaseCrashlytics.getInstance().setUserId(userName);
                        }

                        // Three routes: no stored languages goes through loadLanguagesForReset. A
                        // server interface language that differs from the stored one goes through
                        // setInterfaceLanguage, which sends the locally resolved language rather
                        // than the server's. Otherwise the server value is stored and languages
                        // load directly. Example: the server says "de" and the device has "en", so
                        // the second route runs.
                        if (MilerioApplication.getInstance().getLanguagePrefs().getLanguages().isEmpty()) {
                            loadLanguagesForReset(newAccount, loginType, loginKey);
                        } else if (!premium.getInterfaceLang().equals(MilerioApplication.getInstance().getLanguagePrefs().getInterfaceLanguage())) {
                            setInterfaceLanguage(newAccount, loginType, loginKey);
                        } else {
                            MilerioApplication.getInstance().getLanguagePrefs().setInterfaceLanguage(premium.getInterfaceLang());
                            loadLanguagesForLogin(newAccount, loginType, loginKey);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        view.onLoadingChanged(false);
                        BaseLoginPresenter.this.view.onError(ex);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, PremiumService.class);
    }

    public String getExtraReferrer() {
        return extraReferrer;
    }

    /**
     * Builds the install referrer JSON and adds extraReferrer only when it and the model both
     * exist. If the lookup has not finished or has failed, Gson serializes the null model as the
     * text "null". The setter changes the kept model, so the value stays on it for later calls.
     */
    protected String buildReferrerJson() {
        if (!TextUtils.isEmpty(extraReferrer) && referrerModel != null){
            referrerModel.setExtraReferrer(extraReferrer);
        }
        return new Gson().toJson(referrerModel);
    }
}
