package app.camera2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The star ratings the camera reports for its objects (the driver's handle to rating map, see
 * {@link Transport#getAttributes()}, filled as the objects are listed), for sorting the grid by
 * rating: only rated objects (1..5 stars) are entries, best rated first.
 */
public final class RatingIndex {

    private final Map ratings;

    public RatingIndex(Map ratings) {
        this.ratings = ratings;
    }

    /** The rated objects as {handle, rating} pairs, best rated (then newest handle) first. */
    public List<int[]> getEntries() {
        ArrayList<int[]> entries = new ArrayList<>();
        if (ratings != null) {
            for (Object o : new HashMap<>(ratings).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getKey() instanceof Integer && entry.getValue() instanceof Integer) {
                    int rating = (Integer) entry.getValue();
                    if (rating > 0) {
                        entries.add(new int[] {(Integer) entry.getKey(), rating});
                    }
                }
            }
        }
        Collections.sort(entries, (a, b) -> a[1] != b[1] ? Integer.compare(b[1], a[1]) : Integer.compare(b[0], a[0]));
        return entries;
    }
}
