/*
 * Ways a new lesson can be started; NewLessonFragment reads one by its constant name from the
 * PARAM_METHOD argument.
 */
package pl.milerio.view.lesson.create.newl;

public enum LessonCreationMode {
    TYPE_MANUALLY, TAKE_A_TEXT_PHOTO, CHOOSE_PHOTO_FROM_GALLERY, BY_VOICE, BY_TEXT, FROM_PHOTO
}
