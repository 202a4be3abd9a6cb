package cloud;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A workout of the user: user, app, id (the workout id) and data (Workout.toJson).
 */
@ParseClassName("Workout")
public class WorkoutRecord extends ParseObject {
}
