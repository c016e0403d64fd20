/*
 * Screen where the user picks courses. The presenter drives it through SelectCoursesView.
 * showCourses turns the course list into header and course rows for SelectCoursesAdapter,
 * showCourseLimit and showLimitExceeded report the allowed number, and showLoading and
 * dismissProgress manage one reused progress dialog. The confirm button sends the adapter's
 * selection to the presenter's saveSelectedCourses, and onCoursesSaved closes the activity. A row
 * click opens course details or toggles a language group or label group in the adapter.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.helpers.LanguagePrefs;
import app.helpers.MessageHelper;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.dialogs.ProgressDialogs;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.course.professional.items.CourseItem;
import pl.milerio.view.course.professional.items.LabelItem;
import pl.milerio.view.course.professional.items.LanguageHeaderItem;
import pl.milerio.view.course.professional.items.ListItem;

public class SelectCoursesFragment extends PresenterFragment<SelectCoursesPresenter> implements SelectCoursesView, BaseListAdapter.OnItemClickListener<ListItem> {

    /**
     * Created on the first showLoading and reused after that. It stays null until then, and
     * dismissProgress handles the null.
     */
    private ProgressDialog progressDialog2;
    @BindView(R.id.rvCourses)
    RecyclerView rvCourses;
    @BindView(R.id.btnConfirmCourses)
    Button btnConfirmCourses;
    @BindView(R.id.tvCourseToSelectCount)
    TextView tvCourseToSelectCount;

    private SelectCoursesAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_courses;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_select_courses));

        rvCourses.setLayoutManager((new LinearLayoutManager(getActivity())));
        adapter = new SelectCoursesAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        rvCourses.setAdapter(adapter);
    }

    @Override
    public void showCourseLimit(int count) {
        tvCourseToSelectCount.setText(getResources().getQuantityString(R.plurals.select_courses_label, count, count));
    }

    @Override
    public void showCourses(List<CourseModel> courses, List<String> expandedLangIds) {
        List<ListItem> items = new ArrayList<>();

        // The presenter groups the courses by learned language code and orders those codes. Both
        // calls also receive expandedLangIds.
        HashMap<String, List<CourseModel>> byLearnedLangCode = getPresenter().groupCoursesByLearnLang(courses, expandedLangIds);
        List<String> languageIds = getPresenter().sortLanguages(byLearnedLangCode, expandedLangIds);

        LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
        // Each language adds one header followed by its restricted courses. For example, a
        // language with three courses, two of them restricted, gives a header and two course rows.
        for (String learnLanguageId : languageIds) {
            // These counts include every course in the group, restricted or not, so a header's
            // total can be larger than the number of course rows under it.
            int matching = 0;
            int other = 0;
            String nativeLangId = MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage();
            List<CourseModel> languageCourses = byLearnedLangCode.get(learnLanguageId);
            for (CourseModel course : languageCourses) {
                boolean learnAndMatch = course.getLearnLang().equals(learnLanguageId) && course.getNativeLang().equals(learnLanguageId);
                boolean nativeMatch = course.getNativeLang().equals(nativeLangId);
                // A course counts as matching if its native code equals the user's premium
                // language, or if both its learn and native codes equal the group's code. For
                // example, with a premium language of "pl", a course whose native code is "pl" is
                // matching and one with "de" is other, unless both of its codes equal the group
                // code.
                boolean match = learnAndMatch || nativeMatch;

                if (match) {
                    matching++;
                } else {
                    other++;
                }
            }

            // The header gets the language code, the two counts and the 128-pixel circle image
            // found for that code in LanguagePrefs.
            LanguageHeaderItem item = new LanguageHeaderItem(
                    learnLanguageId,
                    matching,
                    other,
                    languagePrefs.findLanguageByCode(learnLanguageId).getCircleImage128()
            );
            items.add(item);

            // only restricted courses are listed for selection
            for (CourseModel course : languageCourses) {
                if (!course.isRestricted()) continue;

                CourseItem courseItem = new CourseItem(course);
                items.add(courseItem);
            }
        }

        // The expanded languages from the presenter are handed to the adapter together with the
        // new rows, which replace the previous ones.
        adapter.setExpandedLanguages(expandedLangIds);
        adapter.setItems(items);
    }

    @Override
    public void onCoursesSaved() {
        getActivity().finish();
    }

    @Override
    protected SelectCoursesPresenter createPresenter() {
        return new SelectCoursesPresenter(this);
    }

    @Override
    public void onItemClick(ListItem item, View view, int position) {
        // Dispatches on the row's view type; clicks on rows of any other type are ignored.
        if (item.getViewType() == ListItem.TYPE_COURSE) {
            startActivity(new ProfessionalCourseDetailActivity.IntentBuilder(getContext(), ((CourseItem) item).getCourse().getId(), true));
        } else if (item.getViewType() == ListItem.TYPE_LANGUAGE_HEADER) {
            // A header click toggles that language's group, and a label click toggles the group
            // named by the label.
            adapter.toggleLanguage(((LanguageHeaderItem) item).getLanguage(), null);
        } else if (item.getViewType() == ListItem.TYPE_EXPIRED_COURSES_LABEL) {
            adapter.toggleMoreGroup(((LabelItem)item).getLabel(), null);
        }
    }

    @Override
    public void showLimitExceeded(int limit) {
        MessageHelper.showActivityToast(getActivity(), getResources().getQuantityString(R.plurals.select_courses_selected_limit_exceded, limit, limit), 0);
    }

    @Override
    public void dismissProgress() {
        if (progressDialog2 != null) progressDialog2.dismiss();
    }

    @Override
    public void showLoading() {
        if (progressDialog2 == null) {
            // The first call creates the dialog. Later calls reset the message on the existing
            // dialog rather than creating a second one.
            progressDialog2 = ProgressDialogs.createFromRes(R.string.please_wait, false, getContext());
        } else {
            progressDialog2.setMessage(getString(R.string.please_wait));
        }

        progressDialog2.show();
    }

    @OnClick(R.id.btnConfirmCourses)
    public void onConfirmBtnClick() {
        // Passes the adapter's live selection list to the presenter.
        getPresenter().saveSelectedCourses(adapter.getSelectedCourses());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The presenter's requests are cancelled before super.onDestroy runs.
        getPresenter().cancelRequests();
        super.onDestroy();
    }

    @Override
    public void showError(String error) {
        MessageHelper.showActivityToast(getActivity(), error, 0);
    }

}
