/*
 * Models a recorded training session and converts it to and from compact JSON. A session's entries
 * are either single exercise entries, with reps per set and one weight, or supersets that group
 * exercise entries. Volume adds up reps times weight through that nesting. A removed session keeps
 * only its date and removal flag in both directions. Parsing errors are printed, and whatever was
 * read so far is returned.
 */
package workout;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import settings.Settings2;

import model.Exercise;

import data.WeightFormatter;

public final class Session implements Comparable {
    public String id;
    public long date, duration;
    public int day, totalWeight;
    public boolean removed;
    public float calories = 0.0f;
    public ArrayList<Entry> exercises = new ArrayList<>();

    public Session() {
    }

    public final static class ExerciseEntry implements Entry {
        public String exerciseId;
        public ArrayList<Integer> reps = new ArrayList<>();
        public int weightPercent;
        public float weight;

        /**
         * Total reps times weight: reps 10 and 8 at weight 20 give 18 * 20 = 360, and an empty
         * reps list gives 0.
         */
        @Override public float volume() {
            int total = 0;
            for (int rep : reps) {
                total += rep;
            }
            return total * weight;
        }

        /**
         * Reads the keys toJson writes: a missing id gives an empty string, missing reps keep an
         * empty list, and a missing dw or dwp gives 0.
         */
        public static ExerciseEntry fromJson(JSONObject json) {
            ExerciseEntry entry = new ExerciseEntry();

            entry.exerciseId = json.optString("id");

            JSONArray reps = json.optJSONArray("reps");
            if (reps != null) {
                entry.reps = new ArrayList<>(reps.length());
                for (int i = 0; i < reps.length(); ++i) {
                    entry.reps.add(reps.optInt(i));
                }
            }

            // toJson stores dw as text such as "12.50"; optDouble takes that text as well as a
            // plain number.
            entry.weight = (float)json.optDouble("dw", 0);
            entry.weightPercent = json.optInt("dwp");

            return entry;
        }

        @Override public JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();

            obj.put("id", exerciseId);
            obj.put("reps", new JSONArray(reps));
            // Zero values are left out, and fromJson reads them back as 0 anyway; reps are always
            // written, even when empty.
            if (weightPercent != 0) { obj.put("dwp", weightPercent); }
            // Locale.ENGLISH keeps a dot as the decimal separator, so 12.5 is written as "12.50"
            // in any device locale.
            if (weight != 0) { obj.put("dw", String.format(Locale.ENGLISH, "%.2f", weight)); }

            return obj;
        }

        @Override
        public boolean isSuperset() {
            return false;
        }
    }

    public final static class SupersetEntry implements Entry {
        public int reps = 1;
        public final ArrayList<Entry> entries = new ArrayList<>();

        /**
         * Adds up the member volumes, whatever reps is: members of 360 and 200 give 560.
         */
        @Override public float volume() {
            float volume = 0.0f;
            for (Entry entry : entries) {
                volume += entry.volume();
            }
            return volume;
        }

        @Override public JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();

            // Session.fromJson checks this flag to read the object back as a superset rather than
            // a single entry.
            obj.put("isSuperset", true);
            obj.put("reps", reps);

            JSONArray jEntries = new JSONArray();
            for (Entry entry : entries) {
                jEntries.put(entry.toJson());
            }

            obj.put("elements", jEntries);

            return obj;
        }

        @Override
        public boolean isSuperset() {
            return true;
        }
    }

    /**
     * Invalid JSON gives a new empty session instead of null; the error is only printed.
     */
    public static Session fromJsonString(String string) {
        Session session = new Session();

        try {
            JSONObject json = new JSONObject(string);
            return fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return session;
    }

    public static Session fromJson(JSONObject json) {
        Session session = new Session();

        try {
            // The date is read before the removed check, so a removed session still keeps its
            // date.
            session.date = json.optLong("date");

            // The short "rem" key wins; the longer "removed" key is read only when "rem" is
            // absent.
            session.removed = json.optBoolean("rem",
                    json.optBoolean("removed"));

            if (session.removed) {
                return session;
            }

            session.id = json.optString("id");
            session.day = json.optInt("day", 0);
            session.duration = json.optLong("dur", 0);

            // Calories are stored as English-formatted text, so "12.50" parses to 12.5 and a
            // missing key parses "0". Text that does not parse throws, and the session keeps the
            // fields read before it.
            Number calories = NumberFormat.getInstance(Locale.ENGLISH).parse(json.optString("cal", "0"));
            session.calories = calories == null ? 0.0f : calories.floatValue();

            session.totalWeight = json.optInt("tw");

            // An item that is not an object makes getJSONObject throw, so loading stops with the
            // entries added so far.
            JSONArray entries = json.optJSONArray("ex");
            if (entries != null) {
                session.exercises = new ArrayList<>(entries.length());

                for (int i = 0; i < entries.length(); ++i) {
                    JSONObject entryJson = entries.getJSONObject(i);

                    if (entryJson.optBoolean("isSuperset")) {
                        SupersetEntry superset = new SupersetEntry();
                        // A missing reps key gives 0 here, not the default of 1 that a new
                        // superset has.
                        superset.reps = entryJson.optInt("reps");

                        JSONArray supersetEntries = entryJson.optJSONArray("elements");
                        if (supersetEntries != null) {
                            for (int j = 0; j < supersetEntries.length(); ++j) {
                                superset.entries.add(ExerciseEntry.fromJson(supersetEntries.optJSONObject(j)));
                            }
                        }

                        session.exercises.add(superset);
                    } else {
                        session.exercises.add(ExerciseEntry.fromJson(entryJson));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return session;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("date", date);
            // A removed session is written as its date plus "rem" only, which is all fromJson
            // reads for it.
            if (removed) {
                json.put("rem", true);
                return json;
            }

            if (!TextUtils.isEmpty(id)) { json.put("id", id);}
            if (day > 0) { json.put("day", day); }
            if (duration > 0) { json.put("dur", duration); }

            if (calories != 0.0f) { json.put("cal", String.format(Locale.ENGLISH, "%.2f", calories)); }
            if (totalWeight != 0) { json.put("tw", totalWeight); }
            
            // With a null list no "ex" key is written, and fromJson then keeps its empty list.
            if (exercises != null) {
                JSONArray arr = new JSONArray();
                 
                for (Entry entry : exercises) {
                    arr.put(entry.toJson());
                }

                json.put("ex", arr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
     
    @Override
    public String toString() {
        return toJson().toString();
    }

    public interface Entry {
        JSONObject toJson() throws JSONException;
        float volume();
        boolean isSuperset();
    }

    /**
     * Weighted exercises take their weight from the percent via WeightFormatter, the rest from
     * body weight, and both are scaled by weightFactor. Body weight 80 with weightFactor 0.5 gives 40.
     */
    public static ExerciseEntry createEntry(Exercise e, int weightPercent) {
        Session.ExerciseEntry entry = new Session.ExerciseEntry();
        entry.exerciseId = e.id;
        entry.weightPercent = weightPercent;

        if (e.isWeighted()) {
            // The percent stays stored next to the computed weight, so toJson writes both, as dwp
            // and dw.
            entry.weight = WeightFormatter.getWeight(weightPercent) * e.weightFactor;
        } else {
            entry.weight = Settings2.getWeight() * e.weightFactor;
        }

        return entry;
    }

    /**
     * Orders sessions by date, earliest first, with equal dates counting as equal; comparing with
     * a non-Session throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        Session another = (Session) o;

        return date < another.date ? -1 : (date > another.date ? 1 : 0);
    }
}
