package pl.milerio.connection.model;

/**
 * Response of joining a course; the body carries nothing the app reads.
 */
public class JoinCourseModel {
}
