package pl.milerio.base;

/**
 * {@link Callback} with empty methods, so a subclass overrides only what it handles.
 */
public abstract class SimpleCallback<T> implements Callback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Exception e) {
    }
}
