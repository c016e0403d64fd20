package pl.milerio.view.lesson.edit;

import pl.milerio.view.lesson.base.LessonView;

/**
 * View side of EditLessonPresenter. Everything it calls is already part of LessonView.
 */
interface EditLessonView extends LessonView {
}
