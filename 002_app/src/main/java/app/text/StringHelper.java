package app.text;

// Small string helpers.
public final class StringHelper {
    private StringHelper() {
    }

    // A builder that starts with the text.
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
