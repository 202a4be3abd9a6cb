/*
 * Comparator over File objects that defers ordering to ParseKeyValueCache.a; non-File arguments
 * throw ClassCastException.
 */
package com.parse;

import java.io.File;
import java.util.Comparator;

public final class u1 implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ParseKeyValueCache.a((File) lhs, (File) rhs);
    }
}
