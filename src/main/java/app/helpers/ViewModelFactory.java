/*
 * Single shared factory that builds the three listed view models through their no-argument
 * constructors and rejects any other class.
 */
package app.helpers;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import pl.milerio.view.flashcards.list.FlashcardsListViewModel;
import pl.milerio.view.flashcards.quiz.QuizState;
import pl.milerio.view.lesson.details.LessonViewModel;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory{

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ViewModelFactory instance;

    private ViewModelFactory(Context context) {
    }

    /**
     * Creates the instance once; later calls return it whatever context they pass.
     */
    public static ViewModelFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewModelFactory.class) {
                if (instance == null) {
                    instance = new ViewModelFactory(context);
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also matches supertypes of QuizState, so the first check answers a
        // request for a shared base type.
        if (modelClass.isAssignableFrom(QuizState.class)) {
            //noinspection unchecked
            return (T) new QuizState();
        }
        else if (modelClass.isAssignableFrom(LessonViewModel.class)) {
            //noinspection unchecked
            return (T) new LessonViewModel();
        }

        else if (modelClass.isAssignableFrom(FlashcardsListViewModel.class)) {
            return (T) new FlashcardsListViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
