package shared.data.values;

/**
 * A stored value that can be read as each of the types NullSafeReaders asks for.
 */
public interface PreferenceReader {
    boolean getBoolean();

    int getInt();

    double getDouble();

    String getString();
}
