/*
 * Receives the presenter's display calls: the new-card count or finished state, the round,
 * prospect and full summaries, and an unlocked course.
 */
package pl.milerio.view.flashcards.quiz;

import java.util.List;

import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;

public interface QuizView {
	void showNewFlashcards(int count);

	void showFinished();

	void showRoundSummary(QuizRoundResultDto lastResult, int roundsCount);

	void showProspectSummary(QuizRoundResultDto lastResult, int roundsCount);

	void showCourseUnlocked(Integer courseId);

	void showSummary(List<QuizRoundResultDto> results);
}
