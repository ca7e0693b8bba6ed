/*
 * Enriches the stored contacts in the background, then reports a progress total read from the
 * application, followed by one progress step per index. onProgressUpdate applies these to a
 * horizontal ProgressDialog on the UI thread. On completion it marks the application visible and
 * locks it if DefaultDataTask has already set the muted flag.
 */
package co.renvanix.android.renvanix.FirstSyncPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.contacts.ContactImporter;
import co.renvanix.android.renvanix.db.DaoSession;

public class SyncProgressTask extends AsyncTask {
    private Context context;
    private ProgressDialog progressDialog;
    private String logTag = this.getClass().getName();
    private DaoSession database;
    private RenvaNixApplication app;
    private ContactImporter contactSyncer;

    public SyncProgressTask(Context context) {
        this.context = context;
        this.app = RenvaNixApplication.getInstance();
    }

    @Override
    protected void onPreExecute() {
        // Created in onPreExecute, which runs on the UI thread before doInBackground, so the
        // dialog exists before any progress update arrives.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Start");
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        this.contactSyncer = new ContactImporter(context);
        this.database = (DaoSession) params[0];
        contactSyncer.enrichContacts(database);
        // For a total of 3 it publishes "max","3", then "progress" with 0, 1 and 2 and the
        // messages "Task 0 number" to "Task 2 number".
        int max = app.getSyncTotal();
        publishProgress("max", Integer.toString(max));
        for (int i = 0; i < max; i++) {
            publishProgress("progress", Integer.toString(i), "Task " + Integer.toString(i)
                    + " number");
        }
        return max;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // values[0] selects the action; numbers travel as Strings and are parsed back, and any
        // other key is ignored.
        if (values[0].equals("progress")) {
            progressDialog.setProgress(Integer.parseInt((String) values[1]));
            progressDialog.setMessage((String) values[2]);
        } else if (values[0].equals("max")) {
            progressDialog.setMax(Integer.parseInt((String) values[1]));
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        app.setVisible(true);
        if (app.isMuted()) app.setLocked(true);
    }
}
