package cloud;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A Parse class the app registers at start; this app writes none.
 */
@ParseClassName("Set")
public class SetRecord extends ParseObject {
}
