/*
 * Lists the reminder interval choices, each with a length in minutes.
 */
package app.helpers;

/**
 * ALWAYS, NEVER and CLOSE_NOW have no fixed length and return -1, so callers must handle them
 * before using minutes().
 */
public enum ReminderInterval {
    MIN_5 {
        @Override
        public int minutes() {
            return 5;
        }
    },
    HOUR_1 {
        @Override
        public int minutes() {
            return 60;
        }
    },
    HOUR_3 {
        @Override
        public int minutes() {
            return 180;
        }
    },
    HOUR_24 {
        @Override
        public int minutes() {
            return 1440;
        }
    },
    ALWAYS {
        @Override
        public int minutes() {
            return -1;
        }
    },
    NEVER {
        @Override
        public int minutes() {
            return -1;
        }
    },
    CLOSE_NOW {
        @Override
        public int minutes() {
            return -1;
        }
    };

    public abstract int minutes();

    /**
     * An unknown name, such as a stored value from a constant that no longer exists, falls back to
     * HOUR_1 instead of throwing.
     */
    public static ReminderInterval fromName(String value) {
        try {
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            return HOUR_1;
        }
    }
}
