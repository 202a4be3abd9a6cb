package cloud;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A recorded session of the user: user, app and data (Session.toJson).
 */
@ParseClassName("Statistics")
public class StatisticsRecord extends ParseObject {
}
