/*
 * Holds a user-built workout plan and its JSON form. A workout has blocks, and each block is a
 * list of elements: single exercises with reps per set, or supersets whose member exercises carry
 * one rep count each. Block is an inner class tied to its workout, so rep edits through a block
 * raise the workout's syncCounter, as title and image changes do; the counter is saved as "sc".
 * fromJson fills an existing instance, toJson(full) writes it back, and workouts compare by id.
 */
package workout;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import data.ExerciseRepository;

public final class Workout implements Comparable {
    public String id;
    public boolean removed;

    public String title, image;
    // A rest of -1 is unset; 0 is a picked rest of none.
    public int pause, rest = -1;
    public List<Block> blocks = new ArrayList<>();

    /**
     * Counts changes made through setTitle, setImage and Block.setRepAt, and is reloaded from
     * "sc".
     */
    public int syncCounter;

    @Override
    public int compareTo(Object o) {
        // Plain string order of ids, used by WorkoutPrefs.getWorkouts to sort; both ids must be
        // non-null.
        return id.compareTo(((Workout)o).id);
    }

    /**
     * Index-based view of one block: i picks an element, and rep picks within it, meaning a set
     * for a single exercise or a member exercise for a superset.
     */
    public final class Block {
        public final Workout workout = Workout.this;
        public boolean expanded;
        public final ArrayList<Element> elements = new ArrayList<>();

        public int setCount;

        public int sizeAt(int i)   { return elements.get(i).size(); }
        public model.Exercise exerciseAt(int i, int rep) { return elements.get(i).exercise(rep); }

        public boolean isSupersetAt(int i)     { return elements.get(i).isSuperset(); }
        public int supersetRepsAt(int i) {
            Element element = elements.get(i);
            // Gives 0 for a single exercise, which has no superset rep count.
            return element.isSuperset() ? ((Superset)element).reps : 0;
        }

        public int repsAt(int i, int rep) { return elements.get(i).repAt(rep); }
        public void setRepAt(int i, int rep, int value) {
            elements.get(i).setRep(rep, value);
            // Only this block-level setter counts the change; calling Element.setRep directly
            // leaves syncCounter as it is.
            syncCounter++;
        }

        /**
         * An unset percent of -1 is reported as 12, so an exercise loaded without "bwp" shows 12.
         */
        public int weightPercentAt(int i, int rep) { int p = elements.get(i).weightPercent(rep); return p == -1 ? 12 : p; }
    }

    public Block blockAt(int i) {
        // The index wraps: with 3 blocks, blockAt(4) returns block 1 because 4 % 3 is 1. With no
        // blocks, the modulo throws ArithmeticException.
        return blocks.get(i%blocks.size());
    }

    /**
     * addRep and removeRep throw unless overridden, and only Exercise overrides them, so sets can
     * be added or removed on single exercises alone.
     */
    public abstract static class Element {
        public abstract boolean isSuperset();

        public abstract int size();
        public abstract int repAt(int i);
        public void addRep(int value)      { throw new UnsupportedOperationException(); }
        public void removeRep(int i)       { throw new UnsupportedOperationException(); }
        public abstract void setRep(int i, int value);
        public abstract model.Exercise exercise(int i);

        public abstract int weightPercent(int i);
        public abstract void setWeightPercent(int i, int p);

        public abstract JSONObject toJson() throws Exception;
    }

    /**
     * Each member keeps its rep count in the first slot of its own reps list; reps here is a
     * separate count held by the superset itself.
     */
    public final static class Superset extends Element {
        public int reps;
        public final ArrayList<Exercise> elements = new ArrayList<>();

        @Override public boolean isSuperset() { return true; }

        @Override public int size() { return elements.size(); }
        /**
         * A member whose reps list is empty makes this and setRep throw IndexOutOfBoundsException.
         */
        @Override public int repAt(int i) { return elements.get(i).reps.get(0); }

        @Override public model.Exercise exercise(int i) { return elements.get(i).exercise; }

        @Override public int weightPercent(int i) { return elements.get(i).weightPercent; }

        @Override public void setRep(int i, int value) {
            elements.get(i).reps.set(0, value);
        }

        @Override public void setWeightPercent(int i, int value) {
            elements.get(i).weightPercent = value;
        }

        /**
         * Writes the isSuperset, reps and elements keys that Workout.fromJson looks for.
         */
        @Override public JSONObject toJson() throws Exception {
            JSONObject json = new JSONObject();

            json.put("isSuperset", true);
            json.put("reps", reps);

            JSONArray array = new JSONArray();

            for (Exercise exercise : this.elements) {
                array.put(exercise.toJson());
            }

            json.put("elements", array);

            return json;
        }
    }

    public final static class Exercise extends Element {
        public Exercise() { reps = new ArrayList<>(); weightPercent = -1;}

        public model.Exercise exercise;
        /** The stored id, written back while the repository does not know it. */
        public String exerciseId;
        public int weightPercent;
        public List<Integer> reps;

        @Override public boolean isSuperset() { return false; }

        @Override public int size()                { return reps.size(); }
        @Override public int repAt(int i)          { return reps.get(i); }
        @Override public void addRep(int value)    { reps.add(value); }
        @Override public void removeRep(int i)     { reps.remove(i); }
        @Override public void setRep(int i, int value) {
            reps.set(i, value);
        }

        @Override public model.Exercise exercise(int i) { return exercise; }

        @Override public int weightPercent(int i) { return weightPercent; }
        @Override public void setWeightPercent(int i, int value) {
            weightPercent = value;
        }

        public static Exercise fromJson(JSONObject json) {
            Exercise e = new Exercise();

            // The stored id is kept along with the repository result, so toJson can fall back to
            // the id when exercise is null.
            e.exerciseId = json.optString("exercise");
            e.exercise = ExerciseRepository.get(e.exerciseId);

            JSONArray a = json.optJSONArray("reps");
            if (a != null) {
                e.reps = new ArrayList<>(a.length());
                for (int j = 0; j< a.length(); ++j) {
                    e.reps.add(a.optInt(j));
                }
            }

            // A missing "bwp" gives -1, the same unset value the constructor uses.
            e.weightPercent = json.optInt("bwp", -1);

            return e;
        }

        @Override public JSONObject toJson() throws Exception {
            JSONObject json = new JSONObject();

            // An exercise the repository does not know keeps its stored id.
            json.put("exercise", exercise != null ? exercise.id : exerciseId);

            json.put("reps", new JSONArray(reps));

            if (weightPercent != -1) {
                json.put("bwp", weightPercent);
            }

            return json;
        }
    }

    /**
     * Counts only real changes; TextUtils.equals treats two nulls as equal, so setting null over
     * null leaves syncCounter as it is.
     */
    public void setTitle(String title) {
        if (!TextUtils.equals(this.title, title)) {
            this.title = title;
            syncCounter++;
        }
    }

    public void setImage(String image) {
        if (!TextUtils.equals(this.image, image)) {
            this.image = image;
            syncCounter++;
        }
    }

    /**
     * id, removed, title and image are read for every workout, and a missing title or image
     * becomes an empty string. For a removed workout, blocks, pause, rest and syncCounter keep
     * their current values.
     */
    public void fromJson(JSONObject o) {
        try {
            id = o.optString("id");
            removed = o.optBoolean("removed");
            title = o.optString("title");
            image = o.optString("image");

            if (removed) {
                return; // ignore loading rest of data
            }

            pause = o.optInt("pause");
            rest = o.optInt("rest", -1);

            // A fresh list, so loading twice replaces the blocks instead of adding to them.
            blocks = new ArrayList<>();

            JSONArray workouts = o.optJSONArray("workouts");
            if (workouts != null) {
                for (int i = 0; i < workouts.length(); ++i) {
                    Block block = new Block();
                    // A block or element that is not an object makes getJSONObject throw. Earlier
                    // complete blocks stay, the block being read is dropped, and syncCounter is
                    // not read.
                    JSONObject blockJson = workouts.getJSONObject(i);

                    block.expanded = blockJson.optBoolean("expanded");

                    JSONArray exercises = blockJson.optJSONArray("elements");
                    if (exercises != null) {
                        for (int j = 0; j < exercises.length(); ++j) {
                            JSONObject ejs = exercises.getJSONObject(j);

                            if (ejs.optBoolean("isSuperset")) {
                                Superset superset = new Superset();

                                superset.reps = ejs.optInt("reps");

                                JSONArray supersetExs = ejs.optJSONArray("elements");
                                if (supersetExs != null) {
                                    for (int s = 0; s < supersetExs.length(); ++s) {
                                        superset.elements.add(Exercise.fromJson(supersetExs.optJSONObject(s)));
                                    }
                                }

                                block.elements.add(superset);
                            } else {
                                block.elements.add(Exercise.fromJson(ejs));
                            }
                        }
                    }

                    blocks.add(block);
                }
            }

            // The short "sc" key wins, then "syncCounter", then 0.
            syncCounter = o.optInt("sc", o.optInt("syncCounter"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With full, each block also gets its expanded flag and empty supersets are kept. Without it,
     * supersets with no members are dropped and expanded is not written; toString and
     * WorkoutPrefs.saveWorkouts both use this form.
     */
    public JSONObject toJson(boolean full) {
        JSONObject obj = new JSONObject();

        try {
            // id and title go out even for a removed workout, matching fromJson, which reads them
            // before its removed check.
            obj.put("id", id);

            obj.put("title", title);
            if (!TextUtils.isEmpty(image)) { obj.put("image", image); }

            if (removed) {
                obj.put("removed", removed);
                return obj;
            }

            // Unset is left out: fromJson reads a missing pause back as 0 and a missing rest as -1.
            if (pause != 0) {
                obj.put("pause", pause);
            }

            if (rest != -1) {
                obj.put("rest", rest);
            }

            JSONArray jw = new JSONArray();

            for (Block block : blocks) {
                JSONArray exercises = new JSONArray();

                for (Element e : block.elements) {
                    // For example, without full a superset whose elements list is empty is not
                    // written at all, while a single exercise with no sets still is.
                    if (e.isSuperset() && !full && e.size() == 0) {
                        continue;
                    }

                    exercises.put(e.toJson());
                }

                JSONObject blockJson = new JSONObject();
                blockJson.put("elements", exercises);

                if (full) {
                    blockJson.put("expanded", block.expanded);
                }

                jw.put(blockJson);
            }

            obj.put("workouts", jw);

            // Left out at 0, the same as pause.
            if (syncCounter != 0) {
                obj.put("sc", syncCounter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public String toString() {
        return toJson(false).toString();
    }
}
