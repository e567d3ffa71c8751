// Stand-in for AndroidX's accessibility view command as R8 named it in the app's merged lambda classes
// (androidx.core.view.accessibility.AccessibilityViewCommand with its arguments dropped): the action run on a view.
package p0;

import android.view.View;

public interface o_2 {
    boolean a(View view);
}
