/*
 * Ties BaseDataLoader to CourseService by returning that class from getServiceClass; the callback
 * given to the constructor is handed straight to BaseDataLoader.
 */
package pl.milerio.view.course;

import pl.milerio.base.BaseDataLoader;
import pl.milerio.base.Callback;
import pl.milerio.connection.api.CourseService;

/**
 * A BaseDataLoader whose request goes through CourseService.
 */
public abstract class CourseDataLoader<T> extends BaseDataLoader<T, CourseService> {

    public CourseDataLoader(Callback<T> callback) {
        super(callback);
    }

    @Override
    protected Class<CourseService> getServiceClass() {
        return CourseService.class;
    }
}
