/*
 * Builds send intents and hands them to the system chooser. share sends plain text. shareFiles
 * first checks every path and turns each into a file URI, then sends either one stream or a list,
 * under one MIME type or a wildcard. Both methods end in start, which launches from the activity
 * field when it is set.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Opens the system share sheet: a send intent in a chooser, started from the attached activity, or
 * as a new task from the context when no activity is attached.
 */
public class ShareHelper {
    private final Context context;
    /**
     * Public and set from outside; while it is null, start launches from context in a new task.
     */
    public Activity activity;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void share(String text, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(Intent.createChooser(intent, chooserTitle));
    }

    /** Shares the files at paths; a path with no file throws FileNotFoundException before anything starts. */
    public void shareFiles(String text, String subject, String chooserTitle, List<String> paths, List<String> mimeTypes)
            throws IOException {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (!file.isFile()) {
                throw new FileNotFoundException("File not found: " + path);
            }
            uris.add(Uri.fromFile(file));
        }
        // One URI takes ACTION_SEND with a single EXTRA_STREAM. Any other count, an empty list
        // included, takes ACTION_SEND_MULTIPLE with the list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // One type when all files share it, otherwise any type.
        boolean oneType = mimeTypes != null && !mimeTypes.isEmpty() && new HashSet<>(mimeTypes).size() == 1;
        String type = oneType ? mimeTypes.get(0) : "*/*";
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Lets the chosen app read the stream URIs carried by this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(Intent.createChooser(intent, chooserTitle));
    }

    private void start(Intent chooser) {
        if (activity != null) {
            activity.startActivity(chooser);
        } else {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
