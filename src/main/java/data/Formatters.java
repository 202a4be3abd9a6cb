package data;

import com.talvenix.barbell.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import settings.Settings2;
import util.FormatUtils;
import workout.Session;

/**
 * The stored statistics list ("pref_statistics": a JSON array of sessions) and the texts of
 * durations and lifted weight.
 */
public final class Formatters {
    /**
     * Sessions in stored order, skipping entries that are no object; an empty or unreadable value
     * gives an empty list.
     */
    public static ArrayList<Session> parse(String json) {
        ArrayList<Session> sessions = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject session = array.optJSONObject(i);
                if (session != null) sessions.add(Session.fromJson(session));
            }
        } catch (Exception e) {
            if (json != null && !json.isEmpty()) e.printStackTrace();
        }
        return sessions;
    }

    public static String format(ArrayList<Session> sessions) {
        JSONArray array = new JSONArray();
        for (Session session : sessions) {
            array.put(session.toJson());
        }
        return array.toString();
    }

    /** Seconds as "m:ss", or "h:mm:ss" from one hour up. */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(FormatUtils.locale, "%d:%02d:%02d", h, m, s)
                : String.format(FormatUtils.locale, "%d:%02d", m, s);
    }

    /** Kilograms, shown in the user's weight unit. */
    public static String formatWeight(int kg) {
        if ("lb".equals(Settings2.getWeightUnit())) {
            return Settings2.context.getString(R.string.weight_in_lb, FormatUtils.formatNumber(Math.round(kg / 0.45359237f)));
        }
        return Settings2.context.getString(R.string.weight_in_kg, FormatUtils.formatNumber(kg));
    }
}
