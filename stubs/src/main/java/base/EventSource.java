// Stand-in for the R8-shrunk copy of androidx.lifecycle's CreationExtras that app.extras extends (the public
// CreationExtras keeps its map internal): a real CreationExtras whose entries map is open to subclasses.
package base;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.LinkedHashMap;

public abstract class EventSource extends CreationExtras {
    public final LinkedHashMap entries = new LinkedHashMap();

    @Override
    public <T> T get(CreationExtras.Key<T> key) {
        return (T) entries.get(key);
    }
}
