package model;

import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import icons.IconUtils;

/**
 * One exercise, built in (res/raw/exercises.json) or custom (ids starting with "#", kept by
 * ExerciseStore). weights holds each muscle's share of the load (fractions summing to 1).
 */
public final class Exercise {
    /** Ordinals are stored (WorkoutFragment's saved state), so new types go at the end. */
    public enum EquipmentType {
        No("none"), Barbell("barbell"), Dumbbells("dumbbell"), Kettlebell("kettlebell");

        /** The key used in data files and equipment lists. */
        public final String key;

        EquipmentType(String key) { this.key = key; }
    }

    /** Ordinals pick the spoken side hint in WorkoutFragment: one arm alternating, each arm, one leg alternating. */
    public enum Variant { Default, OneArm, EachArm, OneLeg }

    public String id;
    public String title = "";
    public EquipmentType equipment = EquipmentType.No;
    public Variant variant = Variant.Default;
    /** How many of the equipment pieces are lifted (x1 or x2 dumbbells). */
    public float multiplier = 1;
    /** The share of the bar weight (weighted) or of body weight (not weighted) that is lifted. */
    public float weightFactor = 1;
    public final Map<String, Float> weights = new LinkedHashMap<>();
    public int version;
    public boolean hidden;
    /** Drawable names shown one per second; null when there is no art. */
    public List<String> frames;
    /** Drawable name of an animated WebP, or null. */
    public String animation;

    public float weightOf(String muscle) {
        Float share = weights.get(muscle);
        return share == null ? 0 : share;
    }

    /** The muscle with the largest share, or null when there is none. */
    public String bodyPart() {
        String part = null;
        for (Map.Entry<String, Float> e : weights.entrySet()) {
            if (part == null || e.getValue() > weights.get(part)) part = e.getKey();
        }
        return part;
    }

    public boolean isWeighted() {
        return equipment != EquipmentType.No;
    }

    public boolean usesBarbell() {
        return equipment == EquipmentType.Barbell;
    }

    /** Shows the first frame (a grey square without art); the view loads it through Glide. */
    public void loadIcon(AnimatedImageView view) {
        int res = frames != null && !frames.isEmpty() ? IconUtils.getIconResource(frames.get(0)) : 0;
        view.setImageResource(res != 0 ? res : android.R.color.darker_gray);
    }

    /** Replaces every field with the values of json; absent keys give the defaults. */
    public void read(JSONObject json) {
        id = json.optString("id", null);
        title = json.optString("title");
        equipment = data.ExerciseRepository.parseEquipment(json.optString("equipment"));
        variant = Variant.Default;
        for (Variant v : Variant.values()) {
            if (v.name().equals(json.optString("variant"))) variant = v;
        }
        multiplier = (float) json.optDouble("multiplier", 1);
        weightFactor = (float) json.optDouble("factor", multiplier);
        weights.clear();
        JSONObject muscles = json.optJSONObject("muscles");
        if (muscles != null) {
            for (java.util.Iterator<String> it = muscles.keys(); it.hasNext(); ) {
                String muscle = it.next();
                weights.put(muscle, (float) muscles.optDouble(muscle));
            }
        }
        version = json.optInt("version");
        hidden = json.optBoolean("hidden");
        JSONArray a = json.optJSONArray("frames");
        frames = null;
        if (a != null) {
            frames = new ArrayList<>();
            for (int i = 0; i < a.length(); ++i) frames.add(a.optString(i));
        }
        animation = json.optString("animation", null);
    }

    /** The form read() takes back. The factor is left out: it follows the multiplier. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("title", title);
            json.put("equipment", equipment.key);
            json.put("variant", variant.name());
            json.put("multiplier", multiplier);
            json.put("muscles", new JSONObject(weights));
            json.put("version", version);
            if (hidden) json.put("hidden", true);
            if (frames != null) json.put("frames", new JSONArray(frames));
            json.put("animation", animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
