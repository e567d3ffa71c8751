package n9;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Folder chooser of the file system, for devices whose system folder picker (ACTION_OPEN_DOCUMENT_TREE)
 * is missing: lists the sub-folders of the current folder ("..": one up) and hands the chosen one
 * to the listener.
 */
public final class DirectoryDialog extends DialogFragment {
    public static final String ARG_PATH = "path";

    /** Told the folder the user chose. */
    public interface Listener {
        void onDirectorySelected(File directory);
    }

    public Listener listener;
    public File current;

    public static DirectoryDialog newInstance(String path, Listener listener) {
        DirectoryDialog dialog = new DirectoryDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (current == null) {
            String path = getArguments() != null ? getArguments().getString(ARG_PATH) : null;
            current = path != null ? new File(path) : new File("/");
            while (current != null && !current.isDirectory()) {
                current = current.getParentFile();
            }
            if (current == null) {
                current = new File("/");
            }
        }
        final ArrayList<String> names = new ArrayList<>();
        if (current.getParentFile() != null) {
            names.add("..");
        }
        File[] children = current.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    names.add(child.getName());
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names);
        return new AlertDialog.Builder(requireContext())
                .setTitle(current.getAbsolutePath())
                .setAdapter(adapter, (dialog, which) -> {
                    String name = names.get(which);
                    current = "..".equals(name) ? current.getParentFile() : new File(current, name);
                    dismissAllowingStateLoss();
                    DirectoryDialog next = newInstance(current.getAbsolutePath(), listener);
                    next.show(getParentFragmentManager(), getTag());
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null && current.canWrite()) {
                        listener.onDirectorySelected(current);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
