// Stand-in for androidx.core's font-request callback (internal shape; the public ResourcesCompat.FontCallback
// names its method onFontRetrieved): told when a requested typeface is loaded.
package fontcompat;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceLoaded(Typeface typeface);
}
