package common;

/**
 * A product type with a list: the ids to query, or the products the store answered with.
 */
public final class ResultPair {
    public final Object first;
    public final Object second;

    public ResultPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
