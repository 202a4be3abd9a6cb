package cloud;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The user's synced profile values (util.Preferences): user, app and settings.
 */
@ParseClassName("UserData")
public class UserRecord extends ParseObject {
}
