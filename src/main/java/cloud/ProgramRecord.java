package cloud;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The user's pending values (utils.PendingTasks): user, app and prefs.
 */
@ParseClassName("Program")
public class ProgramRecord extends ParseObject {
}
