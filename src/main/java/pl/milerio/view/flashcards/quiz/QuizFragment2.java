/*
 * Holds a quiz's working state (card lists, answers, round results, status and three counters) in
 * a retained fragment and carries it across process recreation. applyState copies every field from
 * a QuizState, and clearState nulls them and zeroes the counters. onSaveInstanceState wraps each
 * field with Parcels into the bundle and then, from API 24, hands the bundle to BundleStore, which
 * moves everything into a cache file and leaves only an id. onCreate reverses this, restoring the
 * file contents before unwrapping the same keys.
 */
package pl.milerio.view.flashcards.quiz;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;

public class QuizFragment2 extends Fragment {
	private List<FlashcardModel> allFlashcards;

	private List<FlashcardModel> remainingFlashcards;

	private List<QuizRoundResultDto> results;
	private QuizStatusDto status;

	private ArrayList<AnswerModel> collectedAnswers;
	private ArrayList<AnswerModel> collectedLookup;
	private ArrayList<FlashcardModel> failedFlashcards;
	private int totalCount;
	private int remainingCount;
	private int newCount;

	/**
	 * Created anew in each onCreate and used only to save and restore this fragment's state.
	 */
	private BundleStore storage;

	public static QuizFragment2 newInstance() {
		return new QuizFragment2();
	}

	/**
	 * Drops the references only; the lists themselves are not emptied, so any other holder of them
	 * keeps their contents.
	 */
	public void clearState() {
		allFlashcards = null;
		remainingFlashcards = null;
		results = null;
		status = null;
		collectedAnswers = null;
		collectedLookup = null;
		failedFlashcards = null;
		totalCount = 0;
		remainingCount = 0;
		newCount = 0;
	}

	/**
	 * Each setter only assigns, so the fields take whatever objects the QuizState getters return,
	 * and the order of the calls does not matter.
	 */
	public void applyState(QuizState state) {
		setCollectedLookup(state.getLookupAnswers());
		setAllFlashcards(state.getAllFlashcards());
		setCollectedAnswers(state.getAnswers());
		setRemainingFlashcards(state.getFlashcards());
		setStatus(state.getStatus());
		setFailedFlashcards(state.getFailedFlashcards());
		setResults(state.getResults());
		setTotalCount(state.getTotalCount());
		setRemainingCount(state.getRemainingCount());
		setNewCount(state.getNewCount());
	}

	public List<FlashcardModel> getAllFlashcards() {
		return allFlashcards;
	}

	public ArrayList<AnswerModel> getCollectedAnswers() {
		return collectedAnswers;
	}

	public ArrayList<AnswerModel> getCollectedLookup() {
		return collectedLookup;
	}

	public ArrayList<FlashcardModel> getFailedFlashcards() {
		return failedFlashcards;
	}

	public int getNewCount() {
		return newCount;
	}

	public int getRemainingCount() {
		return remainingCount;
	}

	public List<FlashcardModel> getRemainingFlashcards() {
		return remainingFlashcards;
	}

	public List<QuizRoundResultDto> getResults() {
		return results;
	}

	public QuizStatusDto getStatus() {
		return status;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setAllFlashcards(List<FlashcardModel> allFlashcards) {
		this.allFlashcards = allFlashcards;
	}

	public void setCollectedAnswers(ArrayList<AnswerModel> collectedAnswers) {
		this.collectedAnswers = collectedAnswers;
	}

	public void setCollectedLookup(ArrayList<AnswerModel> collectedLookup) {
		this.collectedLookup = collectedLookup;
	}

	public void setFailedFlashcards(ArrayList<FlashcardModel> failedFlashcards) {
		this.failedFlashcards = failedFlashcards;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public void setRemainingCount(int remainingCount) {
		this.remainingCount = remainingCount;
	}

	public void setRemainingFlashcards(List<FlashcardModel> remainingFlashcards) {
		this.remainingFlashcards = remainingFlashcards;
	}

	public void setResults(List<QuizRoundResultDto> results) {
		this.results = results;
	}

	public void setStatus(QuizStatusDto status) {
		this.status = status;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields across configuration changes, so the bundle path
		// below matters mainly after the process is recreated.
		this.setRetainInstance(true);
		// checkVersion compares this version name and code with the stored ones. A change deletes
		// earlier state files, after which restoreBundle finds nothing for an old id.
		storage = new BundleStore("5.0.23", 50000023);
		// Must come before restoreBundle and saveBundle, which rely on the preferences and folder
		// it sets.
		storage.checkVersion();
		if (savedInstanceState != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				// Must run before the reads below. After saveBundle the bundle holds only the
				// stored id, so these keys exist again only once the file's entries are merged
				// back. Passing false keeps the file on disk.
				storage.restoreBundle(savedInstanceState, false);
			}
			allFlashcards = Parcels.unwrap(savedInstanceState.getParcelable("AllFlashcardsKey"));
			remainingFlashcards = Parcels.unwrap(savedInstanceState.getParcelable("RemainingFlashcardsKey"));
			results = Parcels.unwrap(savedInstanceState.getParcelable("ResultsKey"));
			status = Parcels.unwrap(savedInstanceState.getParcelable("StatusKey"));
			collectedAnswers = Parcels.unwrap(savedInstanceState.getParcelable("CollectedAnswersKey"));
			collectedLookup = Parcels.unwrap(savedInstanceState.getParcelable("CollectedLookupKey"));
			failedFlashcards = Parcels.unwrap(savedInstanceState.getParcelable("FailedFlashcardsKey"));
			// getInt returns 0 for a missing key, for example when the state file could not be
			// read.
			totalCount = savedInstanceState.getInt("TotalCountFlashcardsKey");
			remainingCount = savedInstanceState.getInt("RemainingCountFlashcardsKey");
			newCount = savedInstanceState.getInt("NewCountFlashcardsKey");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// saveBundle removes everything put below at the end, so on API 24 and later only the id
		// reaches the system's saved state.
		super.onSaveInstanceState(outState);
		outState.putParcelable("AllFlashcardsKey", Parcels.wrap(allFlashcards));
		outState.putParcelable("RemainingFlashcardsKey", Parcels.wrap(remainingFlashcards));
		outState.putParcelable("ResultsKey", Parcels.wrap(results));
		outState.putParcelable("StatusKey", Parcels.wrap(status));
		outState.putParcelable("CollectedAnswersKey", Parcels.wrap(collectedAnswers));
		outState.putParcelable("CollectedLookupKey", Parcels.wrap(collectedLookup));
		outState.putParcelable("FailedFlashcardsKey", Parcels.wrap(failedFlashcards));
		outState.putInt("TotalCountFlashcardsKey", totalCount);
		outState.putInt("RemainingCountFlashcardsKey", remainingCount);
		outState.putInt("NewCountFlashcardsKey", newCount);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			storage.saveBundle(outState);
		}
	}

}
