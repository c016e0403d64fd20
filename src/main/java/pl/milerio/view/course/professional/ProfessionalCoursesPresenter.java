/*
 * Loads the course catalogue and turns it into the flat row list the course screen shows: a header
 * for each learn language, then that language's courses, with at most one label row per section.
 * loadLanguages fetches a map whose keys become the listed learn languages and then calls
 * loadCourses with refresh set. loadCourses enqueues a cached call, and on success it groups
 * courses by learn language, sorts each group and the group order, builds the rows and hands them
 * to the view. The view is nulled in onDestroy, so every callback checks it before use, and
 * onDestroy also cancels any pending course request.
 */
package pl.milerio.view.course.professional;

import android.os.Bundle;

import com.vocapp.fr.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.helpers.AppPreferences2;
import app.helpers.LanguagePrefs;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.connection.ETagCallback;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.CourseService;
import pl.milerio.connection.api.LanguageService;
import pl.milerio.connection.call.ApiCall;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.course.CourseDataLoader;
import pl.milerio.view.course.professional.items.CourseItem;
import pl.milerio.view.course.professional.items.LabelItem;
import pl.milerio.view.course.professional.items.LanguageHeaderItem;
import pl.milerio.view.course.professional.items.ListItem;

import retrofit2.Call;

public class ProfessionalCoursesPresenter extends BasePresenter {
    /**
     * Kept so onDestroy can cancel a course request that is still running.
     */
    private ApiCall<ListContainerModel<CourseModel>> coursesRequest;
    private List<ListItem> items;
    /**
     * Holds the tag that came with the last rendered response, whatever its name suggests, so an
     * unchanged response can be skipped.
     */
    private String lastLanguage;
    /**
     * Becomes null after onDestroy, so it is checked in every callback.
     */
    private ProfessionalCoursesView view;
    private CourseDataLoader subscription;

    ProfessionalCoursesPresenter(ProfessionalCoursesView professionalCoursesView) {
        this.view = professionalCoursesView;
    }

    /**
     * A null course list yields an empty list. Otherwise the courses are grouped and sorted within
     * each group, the languages are ordered, and one section is appended per language in that
     * order.
     */
    private List<ListItem> createItems(List<CourseModel> courses, List<String> learnLanguages, String language) {
        ArrayList<ListItem> result = new ArrayList<>();
        if (courses != null) {
            HashMap<String, List<CourseModel>> groupedCourses = groupCoursesByLearnLang(courses, learnLanguages);
            List<String> sortedLanguages = sortLearnLanguages(groupedCourses, learnLanguages);
            LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
            for (String learnLang : sortedLanguages) {
                addLanguageSection(language, result, groupedCourses, learnLang, languagePrefs);
            }
        }
        return result;
    }

    // Order: user's language courses for listed learn languages, other user's language courses,
    // same-language courses, then by native language and name.
    private void sortCoursesByLanguage(HashMap<String, List<CourseModel>> coursesByLang, final List<String> learnLanguages) {
        // Each list holds courses of a single learn language, so the first two tiers below depend
        // only on whether that language is listed. Example with user language fr and listed [en]:
        // in the en group, en/fr comes first, en/en next, and en/de last.
        final String language = MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage();
        for (String learnLang : coursesByLang.keySet()) {
            Collections.sort(coursesByLang.get(learnLang), new Comparator<CourseModel>() {
                @Override
                public int compare(CourseModel first, CourseModel second) {
                    if (learnLanguages.contains(first.getLearnLang()) && first.getNativeLang().equals(language) && learnLanguages.contains(second.getLearnLang()) && second.getNativeLang().equals(language)) {
                        return Collator.getInstance().compare(first.getName(), second.getName());
                    }
                    if (learnLanguages.contains(first.getLearnLang()) && first.getNativeLang().equals(language)) {
                        return -1;
                    }
                    if (learnLanguages.contains(second.getLearnLang()) && second.getNativeLang().equals(language)) {
                        return 1;
                    }
                    if (first.getNativeLang().equals(language) && second.getNativeLang().equals(language)) {
                        return Collator.getInstance().compare(first.getName(), second.getName());
                    }
                    if (first.getNativeLang().equals(language)) {
                        return -1;
                    }
                    if (second.getNativeLang().equals(language)) {
                        return 1;
                    }
                    if (first.getLearnLang().equals(first.getNativeLang()) && second.getLearnLang().equals(second.getNativeLang())) {
                        return Collator.getInstance().compare(first.getName(), second.getName());
                    }
                    if (first.getLearnLang().equals(first.getNativeLang())) {
                        return -1;
                    }
                    if (second.getLearnLang().equals(second.getNativeLang())) {
                        return 1;
                    }
                    // In the last tier courses are ordered by native-language code, and ties are
                    // broken by course name.
                    return Collator.getInstance().compare(first.getNativeLang(), second.getNativeLang()) == 0 ? Collator.getInstance().compare(first.getName(), second.getName()) : Collator.getInstance().compare(first.getNativeLang(), second.getNativeLang());
                }
            });
        }
    }

    /**
     * Counts courses as own when they are monolingual or taught in the user's preference language,
     * and as other in every remaining case. Example with user language fr: the group en with
     * en/en, en/fr and en/de gives own 2 and other 1. The header is added before the course rows.
     */
    private void addLanguageSection(String nativeLanguage, List<ListItem> result, HashMap<String, List<CourseModel>> coursesByLang, String learnLang, LanguagePrefs languagePrefs) {
        String language = MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage();
        List<CourseModel> courses = coursesByLang.get(learnLang);
        int ownLanguageCount = 0;
        int otherLanguageCount = 0;
        for (CourseModel courseModel : courses) {
            boolean monolingual = courseModel.getLearnLang().equals(learnLang) && courseModel.getNativeLang().equals(learnLang);
            boolean equals = courseModel.getNativeLang().equals(language);
            if (monolingual || equals) {
                ownLanguageCount++;
            } else {
                otherLanguageCount++;
            }
        }
        ImageSizesModel languageModel = languagePrefs.findLanguageByCode(learnLang);
        // The header image is null when the language code is unknown to the language prefs.
        String circleImage128 = languageModel != null ? languageModel.getCircleImage128() : null;
        result.add(new LanguageHeaderItem(learnLang, ownLanguageCount, otherLanguageCount, circleImage128));
        addCourseItems(nativeLanguage, result, coursesByLang, learnLang);
    }

    /**
     * Returns true only when a label was added, which happens for a course taught in neither the
     * given language nor its own learn language. Because the sort puts such courses last, the
     * label lands just before the first of them.
     */
    private boolean addNoticeItem(String language, List<ListItem> result, String learnLang, CourseModel courseModel) {
        if (courseModel.getNativeLang().equals(language) || courseModel.getNativeLang().equals(courseModel.getLearnLang())) {
            return false;
        }
        result.add(new LabelItem(learnLang));
        return true;
    }

    private void addCourseItems(String language, List<ListItem> result, HashMap<String, List<CourseModel>> coursesByLang, String learnLang) {
        // Once a label has been added it stays added, so each section gets at most one label.
        boolean noticeAdded = false;
        for (CourseModel courseModel : coursesByLang.get(learnLang)) {
            new ArrayList<>();
            if (!noticeAdded) {
                noticeAdded = addNoticeItem(language, result, learnLang, courseModel);
            }
            result.add(new CourseItem(courseModel));
        }
    }

    /**
     * When refresh is false, the tag check is on, both for the cached call and for skipping
     * unchanged responses in onSuccess.
     */
    public void loadCourses(boolean refresh, final List<String> learnLanguages) {
        final boolean checkTag = !refresh;
        this.coursesRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCachedCall(new ETagCallback<ListContainerModel<CourseModel>, CourseService>() {
            @Override
            public void onCanceled() {
                if (ProfessionalCoursesPresenter.this.view != null) {
                    ProfessionalCoursesPresenter.this.view.dismissProgress();
                }
            }

            @Override
            public void onError(Exception exception) {
                if (ProfessionalCoursesPresenter.this.view != null) {
                    ProfessionalCoursesPresenter.this.view.dismissProgress();
                    ProfessionalCoursesPresenter.this.view.showError(exception);
                }
            }

            @Override
            public ApiCall<ListContainerModel<CourseModel>> createCall(CourseService courseService) {
                // Logged-in users get the authenticated endpoint. Both endpoints request 256-size
                // images.
                return MilerioApplication.getInstance().getUserPreferences().isLoggedIn() ? courseService.loadCoursesResult(ImageSizesModel.SIZE_256) : courseService.loadCoursesNoAuth(ImageSizesModel.SIZE_256);
            }

            @Override
            public void onSuccess(ListContainerModel<CourseModel> listContainerModel, String tag) {
                // Nothing changed since the last shown response
                if (checkTag && ProfessionalCoursesPresenter.this.lastLanguage != null && tag != null && ProfessionalCoursesPresenter.this.lastLanguage.equals(tag)) {
                    return;
                }
                // The language is read when the response arrives, so the sections use the
                // preference that holds at that moment.
                String language = MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage();
                ProfessionalCoursesPresenter.this.items = ProfessionalCoursesPresenter.this.createItems(listContainerModel.getItems(), learnLanguages, language);
                if (ProfessionalCoursesPresenter.this.view != null) {
                    ProfessionalCoursesPresenter.this.view.dismissProgress();
                    ProfessionalCoursesPresenter.this.view.showCourses(learnLanguages, ProfessionalCoursesPresenter.this.items);
                }
                // The tag is stored even when no view was attached, so the same response would
                // then be skipped on a later tag-checked load.
                ProfessionalCoursesPresenter.this.lastLanguage = tag;
            }
        }, CourseService.class, checkTag);
    }

    /**
     * Must be called while a view is attached, because the non-silent path calls it without a null
     * check.
     */
    public void loadLanguages(boolean silent) {
        if (!silent) {
            this.view.showProgress(R.string.please_wait);
        }
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<Map<String, String>, LanguageService>() {
            @Override
            public void onError(Exception exception) {
                if (ProfessionalCoursesPresenter.this.view != null) {
                    ProfessionalCoursesPresenter.this.view.dismissProgress();
                    ProfessionalCoursesPresenter.this.view.showError(exception);
                }
            }

            @Override
            public Call<Map<String, String>> createCall(LanguageService languageService) {
                return languageService.loadLangAndLevel();
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onSuccess(Map<String, String> map) {
                if (ProfessionalCoursesPresenter.this.view == null) {
                    return;
                }
                List<String> languages = new ArrayList<>();
                // Only the map's keys are used, and they become the listed learn languages. They
                // are also passed to showCourses in the map's iteration order.
                for (String language : map.keySet()) {
                    languages.add(language);
                }
                // Since refresh is true, the tag check is off, so this response is always
                // rendered.
                ProfessionalCoursesPresenter.this.loadCourses(true, languages);
            }
        }, LanguageService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request and subscription are cancelled before the view is cleared, and any callback
        // that still arrives sees a null view.
        ApiCall<ListContainerModel<CourseModel>> apiCall = this.coursesRequest;
        if (apiCall != null) {
            apiCall.cancel();
        }
        BaseDataLoader baseDataLoader = this.subscription;
        if (baseDataLoader != null) {
            baseDataLoader.cancelRequest();
        }
        this.view = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppPreferences2 preferences = MilerioApplication.getInstance().getUserPreferences();
        // The course to select is pushed to the view only when premium data exists. A view must
        // already be set at this point.
        if (preferences.getUserPremium() != null) {
            this.view.selectCourse(preferences.getUserPremium().getCoursesToSelect());
        }
    }

    public void setView(ProfessionalCoursesView professionalCoursesView) {
        this.view = professionalCoursesView;
    }

    /**
     * HashMap order carries no meaning, so the group order is fixed later by sortLearnLanguages.
     * An empty course list gives an empty map.
     */
    public HashMap<String, List<CourseModel>> groupCoursesByLearnLang(List<CourseModel> courses, List<String> learnLanguages) {
        HashMap<String, List<CourseModel>> coursesByLang = new HashMap<>();
        for (CourseModel courseModel : courses) {
            String learnLang = courseModel.getLearnLang();
            if (coursesByLang.get(learnLang) == null) {
                coursesByLang.put(learnLang, new ArrayList<>());
            }
            coursesByLang.get(learnLang).add(courseModel);
        }
        sortCoursesByLanguage(coursesByLang, learnLanguages);
        return coursesByLang;
    }

    // Listed learn languages first, each group ordered by language name.
    public List<String> sortLearnLanguages(HashMap<String, List<CourseModel>> coursesByLang, final List<String> learnLanguages) {
        ArrayList<String> languages = new ArrayList<>(coursesByLang.keySet());
        final LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
        Collections.sort(languages, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                LanguageModel firstLanguage = languagePrefs.findLanguageByCode(first);
                LanguageModel secondLanguage = languagePrefs.findLanguageByCode(second);
                String name = firstLanguage != null ? firstLanguage.getName() : null;
                String secondName = secondLanguage != null ? secondLanguage.getName() : null;
                // When both languages are listed and both names are known, the names are compared
                // by the collator. Otherwise a listed language sorts before an unlisted one, two
                // languages with the same listing status compare by name, and a missing name makes
                // them equal. Example with listed [en]: the keys de and en sort as en, de.
                if (name == null || secondName == null || !learnLanguages.contains(first) || !learnLanguages.contains(second)) {
                    if (!learnLanguages.contains(first) || learnLanguages.contains(second)) {
                        return (learnLanguages.contains(first) || !learnLanguages.contains(second)) ? (name == null || secondName == null) ? 0 : Collator.getInstance(Locale.getDefault()).compare(name, secondName) : 1;
                    }
                    return -1;
                }
                return Collator.getInstance(Locale.getDefault()).compare(name, secondName);
            }
        });
        return languages;
    }
}
