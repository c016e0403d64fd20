/*
 * Drives the select-courses screen. onCreate shows loading and fetches premium data, which sets
 * how many courses may be selected and then triggers the course fetch. That fetch drops megapacks
 * and chains into a language fetch whose map keys become the codes passed with the courses to the
 * view. groupCoursesByLearnLang and sortLanguages bucket and order courses for display, and
 * saveSelectedCourses checks the picked courses against selectLimit before sending their IDs. The
 * premium, course and language calls are held in fields so cancelRequests can stop them.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.os.Bundle;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.helpers.LanguagePrefs;
import app.helpers.events.CourseAddedEvent;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.ETagCallback;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.exception.ApiErrorException;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.api.CourseService;
import pl.milerio.connection.api.PremiumService;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;

import retrofit2.Call;

public class SelectCoursesPresenter extends ModelPresenter<SelectCoursesView> {

    private Call<PremiumModel> premiumCall;
    private ApiCall<ListContainerModel<CourseModel>> coursesCall;
    private Call<Map<String, String>> languagesCall;
    /**
     * The maximum number of courses the user may pick. It stays 0 until a premium response
     * arrives, so until then saveSelectedCourses rejects any non-empty selection.
     */
    private int selectLimit = 0;

    public SelectCoursesPresenter(SelectCoursesView courseSettingsView) {
        super(courseSettingsView);
    }

    /**
     * Stores the premium result in user preferences and updates selectLimit. With refreshCourses
     * true (the initial load), success continues into loadCourses and failure hides the progress
     * shown by onCreate. With false (after a save), it only refreshes the limit and touches no
     * view state.
     */
    private void loadPremium(final boolean refreshCourses) {
        premiumCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<PremiumModel, PremiumService>() {
                    @Override
                    public Call<PremiumModel> createCall(PremiumService service) {
                        return service.loadPremium();
                    }

                    @Override
                    public void onSuccess(PremiumModel result) {
                        MilerioApplication.getInstance().getUserPreferences().setUserPremium(result);
                        selectLimit = result.getCoursesToSelect();
                        if (refreshCourses) {
                            loadCourses();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (refreshCourses) {
                            getModel().dismissProgress();
                        }
                    }

                    @Override
                    public void onCanceled() {

                    }

                }, PremiumService.class);
    }

    /**
     * The last link of the load chain. Only the keys of the returned map are used, as the language
     * codes shown with the already filtered courses; the values are ignored. On error the progress
     * is hidden and no courses are shown.
     */
    private void loadLanguages(final List<CourseModel> courses) {
        languagesCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<Map<String, String>, LanguageService>() {

                    @Override
                    public Call<Map<String, String>> createCall(LanguageService service) {
                        return service.loadLangAndLevel();
                    }

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        List<String> langCodes = new ArrayList<>(result.keySet());
                        getModel().showCourses(courses, langCodes);
                    }

                    @Override
                    public void onError(Exception e) {
                        getModel().dismissProgress();
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, LanguageService.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadPremium(true) chains into loadCourses and then loadLanguages, so this loading state
        // opens the whole sequence.
        getModel().showLoading();
        loadPremium(true);
    }

    /**
     * Buckets courses by learn language into a new map, creating each list when a code is first
     * seen. It then sorts every bucket in place with sortCoursesByLanguage. Example: courses
     * learning en, de, en give {en: 2 courses, de: 1 course}. An empty input yields an empty map.
     */
    public HashMap<String, List<CourseModel>> groupCoursesByLearnLang(List<CourseModel> courses, List<String> langCodes) {
        final HashMap<String, List<CourseModel>> coursesMap = new HashMap<>();
        for (CourseModel course : courses) {
            String learnLang = course.getLearnLang();
            if (coursesMap.get(learnLang) == null) {
                coursesMap.put(learnLang, new ArrayList<CourseModel>());
            }
            coursesMap.get(learnLang).add(course);
        }
        sortCoursesByLanguage(coursesMap, langCodes);
        return coursesMap;
    }

    private void sortCoursesByLanguage(final HashMap<String, List<CourseModel>> coursesMap,
                                       final List<String> langCodes) {
        final String systemLang = LanguagePrefs.getSystemLanguage();
        for (final String key : coursesMap.keySet()) {
            // Orders each bucket in tiers, each settled before the next is checked. First come
            // courses whose learn language is in langCodes and whose native language is the system
            // language. Next come other courses with the system native language, then courses
            // whose learn and native language match, and the rest last. Ties within a tier compare
            // names with the default Collator. Example, system language pl, bucket en: the native
            // pl course is first, the native en course next, then de before fr by native code.
            Collections.sort(coursesMap.get(key), (lhs, rhs) -> {
                if (langCodes.contains(lhs.getLearnLang()) && lhs.getNativeLang().equals(systemLang)
                        && langCodes.contains(rhs.getLearnLang()) && rhs.getNativeLang().equals(systemLang)) {
                    // if course have language to learn add before others
                    // if both courses have language to learn compare on course name
                    return Collator.getInstance().compare(lhs.getName(), rhs.getName());
                } else if (langCodes.contains(lhs.getLearnLang()) && lhs.getNativeLang().equals(systemLang)) {
                    // add lhs because lhs have language to learn
                    return -1;
                } else if (langCodes.contains(rhs.getLearnLang()) && rhs.getNativeLang().equals(systemLang)) {
                    // add rhs because rhs have language to learn
                    return 1;
                }

                if (lhs.getNativeLang().equals(systemLang) && rhs.getNativeLang().equals(systemLang)) {
                    // if both courses have native language from system language compare on course name
                    return Collator.getInstance().compare(lhs.getName(), rhs.getName());
                } else if (lhs.getNativeLang().equals(systemLang)) {
                    // add lhs because he has native language from system language
                    return -1;
                } else if (rhs.getNativeLang().equals(systemLang)) {
                    // add rhs because he has native language from system language
                    return 1;
                }

                if (lhs.getLearnLang().equals(lhs.getNativeLang()) && rhs.getLearnLang().equals(rhs.getNativeLang())) {
                    // if both courses have same learn and native lang compare on course name
                    return Collator.getInstance().compare(lhs.getName(), rhs.getName());
                } else if (lhs.getLearnLang().equals(lhs.getNativeLang())) {
                    // add lhs because he has same learn and native lang
                    return -1;
                } else if (rhs.getLearnLang().equals(rhs.getNativeLang())) {
                    // add rhs because he has same learn and native lang
                    return 1;
                }
                // When the remaining courses share a native language, they are ordered by course
                // name; otherwise the native language code decides.
                if (Collator.getInstance().compare(lhs.getNativeLang(), rhs.getNativeLang()) == 0) {
                    return Collator.getInstance().compare(lhs.getName(), rhs.getName());
                }
                // order by NativeLang
                return Collator.getInstance().compare(lhs.getNativeLang(), rhs.getNativeLang());
            });
        }
    }

    /**
     * Cancels whichever of the three stored requests have been started; a null field means that
     * request was never made.
     */
    void cancelRequests() {
        if (premiumCall != null) {
            premiumCall.cancel();
        }
        if (coursesCall != null) {
            coursesCall.cancel();
        }
        if (languagesCall != null) {
            languagesCall.cancel();
        }
    }

    /**
     * Returns the map's learn-language codes ordered for display: codes present in langCodes come
     * first, and each group is sorted by the language name LanguagePrefs resolves, using a
     * Collator for the default locale. Example: keys en, de, es with langCodes [es] and English
     * names give es, then de (German) before en (English). findLanguageByCode is called for both
     * codes on every comparison, before the langCodes checks.
     */
    public List<String> sortLanguages(HashMap<String, List<CourseModel>> coursesMap,
                                      final List<String> langCodes) {
        final List<String> sortedLanguages = new ArrayList<>(coursesMap.keySet());
        final LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
        Collections.sort(sortedLanguages, (lhs, rhs) -> {
            String nameLhs = languagePrefs.findLanguageByCode(lhs).getName();
            String nameRhs = languagePrefs.findLanguageByCode(rhs).getName();
            if (langCodes.contains(lhs) && langCodes.contains(rhs)) {
                // both codes are in langCodes, compare on language name
                return Collator.getInstance(Locale.getDefault()).compare(nameLhs, nameRhs);
            }
            if (langCodes.contains(lhs) && !langCodes.contains(rhs)) {
                // put lhs first because only lhs is in langCodes
                return -1;
            }
            if (!langCodes.contains(lhs) && langCodes.contains(rhs)) {
                // put rhs first because only rhs is in langCodes
                return 1;
            }
            return Collator.getInstance(Locale.getDefault()).compare(nameLhs, nameRhs);
        });
        return sortedLanguages;
    }

    /**
     * Shows loading and pushes the current selectLimit to the view, then fetches the course list
     * through the cached ETag path, asking for SIZE_256 images.
     */
    public void loadCourses() {
        getModel().showLoading();
        this.getModel().showCourseLimit(selectLimit);
        coursesCall = MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCachedCall(new ETagCallback<ListContainerModel<CourseModel>, CourseService>() {

                    @Override
                    public ApiCall<ListContainerModel<CourseModel>> createCall(CourseService service) {
                        return service.loadCoursesResult(ImageSizesModel.SIZE_256);
                    }

                    @Override
                    public void onSuccess(ListContainerModel<CourseModel> result, String cacheControl) {
                        // Megapacks are removed before the language lookup, so they never reach
                        // showCourses.
                        final List<CourseModel> coursesWihoutMegapacks = new ArrayList<>();
                        for (CourseModel course : result.getItems()) {
                            if (!course.isMegapack()) {
                                coursesWihoutMegapacks.add(course);
                            }
                        }
                        loadLanguages(coursesWihoutMegapacks);
                        // This runs right after the language call is enqueued, not when it
                        // completes, so progress is hidden while the languages are still loading.
                        getModel().dismissProgress();
                    }

                    @Override
                    public void onError(Exception e) {
                        getModel().dismissProgress();
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, CourseService.class, true);
    }

    /**
     * Rejects the selection without any request when it exceeds selectLimit: with a limit of 3,
     * four courses show the limit message, while exactly three proceed. Otherwise the course IDs
     * are sent as a JSON array, for example [12,40,7]. On success it broadcasts CourseAddedEvent,
     * refreshes premium data without reloading courses, and reports the save as done.
     */
    public void saveSelectedCourses(List<CourseModel> courses) {
        if (courses.size() > selectLimit) {
            getModel().showLimitExceeded(selectLimit);
            return;
        }

        getModel().showLoading();
        final List<Integer> coursesId = new ArrayList<>();
        for(CourseModel course : courses) {
            coursesId.add(course.getId());
        }

        MilerioApplication.getInstance()
                .getConnectionManager()
                .enqueueCall(new SimpleCallback<String, PremiumService>() {

                    @Override
                    public Call<String> createCall(PremiumService service) {
                        return service.selectPremiums(new Gson().toJson(coursesId));
                    }

                    @Override
                    public void onSuccess(String result) {
                        EventBus.getDefault().post(new CourseAddedEvent());
                        loadPremium(false);
                        getModel().dismissProgress();
                        getModel().onCoursesSaved();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only API errors carry a server message worth showing; any other failure
                        // just hides the progress.
                        if (e instanceof ApiErrorException) {
                            getModel().showError(((ApiErrorException)e).getErrorModel().getErrorText());
                        }
                        getModel().dismissProgress();
                    }

                    @Override
                    public void onCanceled() {
                        getModel().dismissProgress();
                    }
                }, PremiumService.class);

    }
}
