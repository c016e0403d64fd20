/*
 * The single callback the intro presenter's timer uses to move the pager forward.
 */
package pl.milerio.view.flashcards.intro;

interface IntroView {

    void goToNextPage();
}
