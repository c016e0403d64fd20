/*
 * Loads the list of available languages from LanguageService, asking for images in the sizes
 * LanguagePrefs joins into one string. On success it stores the list in the app's language
 * preferences and preloads the flag images before handing the list to the callback.
 */
package pl.milerio.view.splash;

import android.text.TextUtils;

import java.util.List;

import app.helpers.LanguagePrefs;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.model.LanguageModel;

import retrofit2.Call;

public class LanguagesLoader extends BaseDataLoader<List<LanguageModel>, LanguageService> {
    public LanguagesLoader(Callback<List<LanguageModel>> callback) {
        super(callback);
    }

    @Override
    protected Class<LanguageService> getServiceClass() {
        return LanguageService.class;
    }

    /**
     * An empty or null user token selects the endpoint that needs no authentication; any other
     * token uses the authenticated call with the same size string.
     */
    @Override
    public Call<List<LanguageModel>> createCall(LanguageService service) {

        //unlogged user
        if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken()))
            return service.loadLanguagesNoAuth(LanguagePrefs.joinImageSizesString());


        return service.loadLanguages(LanguagePrefs.joinImageSizesString());
    }

    @Override
    public void onSuccess(List<LanguageModel> result) {
        MilerioApplication ctx = MilerioApplication.getInstance();
        LanguagePrefs helper = ctx.getLanguagePrefs();
        helper.setLanguages(result);
        helper.preloadFlags(ctx);
        // super runs last so the callback only fires after the languages are stored and flag
        // preloading has started.
        super.onSuccess(result);
    }
}
