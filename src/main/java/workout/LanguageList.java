package workout;

/**
 * The 24 languages the app is translated into, as resource qualifiers ("b+es+419" is Latin
 * American Spanish).
 */
public final class LanguageList {
    public static final String[] codes = {"en", "ru", "de", "fr", "es", "b+es+419", "it", "pt", "pl", "tr", "uk", "nl",
            "sv", "cs", "hu", "ro", "el", "ja", "ko", "zh", "ar", "id", "vi", "th"};
}
