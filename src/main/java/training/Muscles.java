package training;

import com.talvenix.barbell.R;

import settings.Settings2;

/**
 * The muscles an exercise's load is shared between (the keys of Exercise.weights).
 */
public final class Muscles {
    public static final String[] KEYS = {"chest", "back", "shoulders", "biceps", "triceps", "legs", "abs"};

    /** The translated name; the key itself for an unknown muscle. */
    public static String getName(String muscle) {
        int id;
        switch (muscle) {
            case "chest": id = R.string.chest; break;
            case "back": id = R.string.back; break;
            case "shoulders": id = R.string.shoulders; break;
            case "biceps": id = R.string.biceps; break;
            case "triceps": id = R.string.triceps; break;
            case "legs": id = R.string.legs; break;
            case "abs": id = R.string.abs; break;
            default: return muscle;
        }
        return Settings2.context.getString(id);
    }
}
