package phrases;

import java.util.ArrayList;

/**
 * The motivating phrases of the app's language, read once from res/xml/phrases by the result
 * screen; null until read.
 */
public final class PhraseStore {
    public static ArrayList<Phrase> phrases;

    public static final class Phrase {
        public String text;
        /** The author, or null. */
        public String writer;
    }
}
