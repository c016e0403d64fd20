package pl.milerio.view.credits;

/**
 * View of CreditsPresenter, implemented by CreditsFragment; the presenter calls nothing on it.
 */
public interface CreditsView {
}
