/*
 * Gathers five theme attribute resource ids into one array, kept in a fixed order.
 */
package workout;

import com.talvenix.barbell.R;

public final class AttributeIds {
    public static final int ids[] = new int[] {
            R.attr.titleGraphColor,

            R.attr.checkColor,
            R.attr.deleteColor,

            R.attr.barEditColor,
            R.attr.barDecoreColor,
    };
}
