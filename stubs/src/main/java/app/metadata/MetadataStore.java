package app.metadata;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stands in for Crashlytics' MetaDataStore (package-private): writes a session's custom keys as a
 * JSON file in the session's folder (internal keys to their own file).
 */
public final class MetadataStore {
    public final File sessionsDir;

    public MetadataStore(File sessionsDir) {
        this.sessionsDir = sessionsDir;
    }

    public void writeKeys(String sessionId, Map<String, String> keys, boolean isInternal) {
        File dir = new File(sessionsDir, sessionId);
        dir.mkdirs();
        File file = new File(dir, isInternal ? "internal-keys" : "keys");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(new JSONObject(keys).toString());
        } catch (Exception e) {
            Log.w("FirebaseCrashlytics", "Error serializing key/value metadata.", e);
            file.delete();
        }
    }
}
