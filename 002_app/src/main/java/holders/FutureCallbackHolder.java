package holders;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.preference.Preference;

import com.ralrovik.cameraconnectcast.MyPreferenceFragment;

import toast.ToastMaker;

/**
 * R8 kind group; the kind the app uses here (owner, target, kind, flag):
 * 17: the settings' download folder entry (owner the settings fragment, target the preferences):
 *     the system folder picker opens, at the folder chosen before; the answer (request 6060) is
 *     stored by the fragment.
 */
public final class FutureCallbackHolder implements Preference.OnPreferenceClickListener {
    public static final int PICK_DOWNLOAD_FOLDER = 17;
    private static final int REQUEST_DOWNLOAD_FOLDER = 6060;

    public final Object owner;
    public final Object target;
    public final int kind;
    public final boolean flag;

    public FutureCallbackHolder(Object owner, Object target, int kind, boolean flag) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // PICK_DOWNLOAD_FOLDER
        MyPreferenceFragment fragment = (MyPreferenceFragment) this.owner;
        SharedPreferences prefs = (SharedPreferences) this.target;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        String previous = prefs.getString("prefDownloadDir", null);
        if (previous != null && previous.startsWith("content") && Build.VERSION.SDK_INT >= 26) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(previous));
        }
        try {
            fragment.startActivityForResult(intent, REQUEST_DOWNLOAD_FOLDER);
        } catch (ActivityNotFoundException e) {
            if (fragment.getActivity() != null) {
                ToastMaker.makeText(fragment.getActivity(), "No folder picker available", Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }
}
