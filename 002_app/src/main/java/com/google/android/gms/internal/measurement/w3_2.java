package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * The app's helper (R8 placed it under this library package) that turns a folder chosen with
 * ACTION_OPEN_DOCUMENT_TREE into a path a user recognises, for messages and logs.
 */
public final class w3_2 {

    private w3_2() {
    }

    /** "primary:DCIM/Camera" becomes "/storage/emulated/0/DCIM/Camera", "1234-ABCD:Pictures" "/storage/1234-ABCD/Pictures". */
    public static String f(Uri treeUri, Context context) {
        if (treeUri == null) {
            return "";
        }
        String documentId;
        try {
            documentId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (IllegalArgumentException e) {
            String path = treeUri.getPath();
            return path != null ? path : treeUri.toString();
        }
        if (!"com.android.externalstorage.documents".equals(treeUri.getAuthority())) {
            return documentId;
        }
        int colon = documentId.indexOf(':');
        String volume = colon >= 0 ? documentId.substring(0, colon) : documentId;
        String relative = colon >= 0 ? documentId.substring(colon + 1) : "";
        String base;
        if ("primary".equalsIgnoreCase(volume)) {
            File root = Environment.getExternalStorageDirectory();
            base = root != null ? root.getAbsolutePath() : "/storage/emulated/0";
        } else if ("home".equalsIgnoreCase(volume)) {
            File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            base = documents.getAbsolutePath();
        } else {
            base = "/storage/" + volume;
        }
        return relative.isEmpty() ? base : base + "/" + relative;
    }
}
