package data;

import com.talvenix.barbell.R;

import java.io.InputStream;
import java.util.LinkedHashMap;


import model.Exercise;
import model.ExerciseStore;
import settings.Settings2;
import util.CacheUtils;

/**
 * Every exercise by id: the built-in ones from res/raw/exercises.json and the custom ones of
 * ExerciseStore. Both maps stay null until loaded.
 */
public final class ExerciseRepository {
    public static LinkedHashMap<String, Exercise> builtIn, custom;

    public static void loadBuiltIn() {
        try {
            builtIn = ExerciseStore.parse(readRaw(R.raw.exercises));
        } catch (Exception e) {
            e.printStackTrace();
            builtIn = new LinkedHashMap<>();
        }
    }

    public static void loadCustom() {
        custom = ExerciseStore.load();
    }

    /** Loads what is not loaded yet; null for an unknown id. */
    public static Exercise get(String id) {
        if (builtIn == null) loadBuiltIn();
        if (custom == null) loadCustom();
        Exercise exercise = custom.get(id);
        return exercise != null ? exercise : builtIn.get(id);
    }

    /** The type of an equipment key ("barbell", "dumbbell", ...); No for any other. */
    public static Exercise.EquipmentType parseEquipment(String key) {
        for (Exercise.EquipmentType type : Exercise.EquipmentType.values()) {
            if (type.key.equals(key)) return type;
        }
        return Exercise.EquipmentType.No;
    }

    public static String equipmentName(String key) {
        int id;
        switch (parseEquipment(key)) {
            case Barbell: id = R.string.equipment_barbell; break;
            case Dumbbells: id = R.string.equipment_dumbbell; break;
            case Kettlebell: id = R.string.equipment_kettlebell; break;
            default: id = R.string.equipment_none;
        }
        return Settings2.context.getString(id);
    }

    static String readRaw(int id) throws Exception {
        try (InputStream in = Settings2.context.getResources().openRawResource(id)) {
            return CacheUtils.read(in);
        }
    }
}
