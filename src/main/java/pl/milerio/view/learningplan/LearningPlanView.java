/*
 * Callbacks the presenter uses to drive the learning plan screen.
 */
package pl.milerio.view.learningplan;

import android.util.SparseIntArray;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;

public interface LearningPlanView {

    void showLoadError();

    void showLearningPlan(SparseIntArray intervals, List<FlashcardModel> newFlashcards, int repeatCount);

    /**
     * Equal previous and new status means the update failed.
     */
    void onFlashcardStatusChanged(int position, int previousStatus, int newStatus);
}
