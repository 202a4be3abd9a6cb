package model;

import training.Muscles;

/**
 * The groups of the exercise list: an exercise belongs to the muscle that takes the largest
 * share of its load (Exercise.bodyPart), so the body parts are the muscles.
 */
public final class BodyParts {
    public static final String[] KEYS = Muscles.KEYS;

    public static String label(String key) {
        return Muscles.getName(key);
    }
}
