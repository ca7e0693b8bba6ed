/*
 * Seeds one row of fixed default settings into each of five tables, then loads phone numbers for
 * the stored contacts, imports the call log and ranks the contacts, all on the background thread.
 * The DaoSession comes from the first execute argument. The database field is set only inside
 * doInBackground, so the insert methods rely on that having happened first. When the work ends,
 * onPostExecute on the UI thread marks the application muted and locks it if it reports itself
 * expired.
 */
package co.renvanix.android.renvanix.FirstSyncPackage;

import android.content.Context;
import android.os.AsyncTask;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.ContactImporter;
import co.renvanix.android.renvanix.contacts.ContactRanker;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.CounterRecord;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixBellOption;
import co.renvanix.android.renvanix.db.RenvaNixCallCard;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;
import co.renvanix.android.renvanix.db.RenvaNixRatingOption;

import java.util.List;

/**
 * Raw AsyncTask, so parameters and result are plain Objects; params[0] must be a DaoSession or the
 * cast throws ClassCastException.
 */
public class DefaultDataTask extends AsyncTask {
    private Context context;
    private RenvaNixApplication app;
    private ContactImporter contactSyncer;
    private ContactRanker callLogSyncer = new ContactRanker();
    private String logTag = this.getClass().getName();
    private DaoSession database;

    public DefaultDataTask(Context context) {
        this.context = context;
        this.app = RenvaNixApplication.getInstance();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The importer is built on the background thread from the Context given to the
        // constructor.
        this.contactSyncer = new ContactImporter(context);
        this.database = (DaoSession) params[0];

        // Each insert adds a new row and nothing here deletes old ones; WelcomeActivity clears
        // these tables in resetTables before starting this task, so a fresh setup ends with one
        // row per table.
        insertFeatureSettings();
        insertCallSettings();
        insertCounter();
        insertSmsTemplate();
        insertAccountState();

        // After seeding, every stored contact gets its phone numbers loaded, with the flag set to
        // true. The call log is then imported with a filter that keeps types 1, 2, 3, 5 and
        // anything above 1000, ordered by date ascending. Ranking runs last.
        List<Contact> mContactList = database.getContactsDao().queryBuilder().list();
        if(mContactList!=null){
            int count = mContactList.size();
            for(int i=0;i<count;i++){
               // store phone number
                if(database.getContactsDao().equals(mContactList.get(i)))
                    continue;
                contactSyncer.loadPhoneNumbers(mContactList.get(i), database, true);
            }
        }
        // sync call log
        contactSyncer.importCallLog(database, "type = 1 or type =  2 or type =  3 or type = 5 or type > 1000 ", "date ASC");
        // rank contacts
        callLogSyncer.rankContacts(database);

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // SyncProgressTask locks the app in its onPostExecute only when isMuted() is true, and the
        // two tasks run in parallel, so this flag decides whether that task's completion locks the
        // app.
        app.setMuted(true);
        if (app.isExpired()) app.setLocked(true);
    }

    /**
     * Inserts one rating option row with fixed defaults; none of the values depend on input.
     */
    public void insertFeatureSettings() {
        RenvaNixRatingOption featuresOption = new RenvaNixRatingOption();

        featuresOption.setAlarmDays(14);
        featuresOption.setRating(2);
        featuresOption.setAmPm(1);
        featuresOption.setHour(5);
        featuresOption.setMinute(45);
        featuresOption.setRatingEnabled(true);
        featuresOption.setShowStars(true);
        featuresOption.setShowComments(false);
        featuresOption.setAutoSubmit(false);
        featuresOption.setShowRemind(true);
        featuresOption.setAllowSkip(false);
        featuresOption.setShowLater(true);
        featuresOption.setAskAgain(false);
        featuresOption.setNotifyStatus(true);
        featuresOption.setConfirmed(true);

        database.getRatingOptionDao().insert(featuresOption);
    }

    public void insertCallSettings() {
        RenvaNixBellOption callOption = new RenvaNixBellOption();
        callOption.setEnabled(false);
        callOption.setVibrate(false);
        callOption.setRating(3);
        callOption.setSilent(true);
        callOption.setBellType(0);
        database.getBellOptionDao().insert(callOption);
    }

    public void insertSmsTemplate() {
        RenvaNixGameOption templateOption = new RenvaNixGameOption();
        templateOption.setGameEnabled(false);
        // Needs the constructor's Context to read the string resource.
        templateOption.setGameName(context.getString(R.string.send_sms));
        templateOption.setGameScore(1);
        templateOption.setGameLevel(0);
        templateOption.setGameSound(true);
        templateOption.setGameTime(100);
        database.getGameOptionDao().insert(templateOption);
    }

    public void insertAccountState() {
        RenvaNixCallCard accountOption = new RenvaNixCallCard();
        accountOption.setX(0);
        accountOption.setY(0);
        accountOption.setEnabled(true);
        database.getCallCardDao().insert(accountOption);
    }

    /**
     * Inserts one counter row with detail id 0 through the service check DAO.
     */
    public void insertCounter() {
        CounterRecord recordStatus = new CounterRecord();
        recordStatus.setDetailId(0);
        database.getServiceCheckDao().insert(recordStatus);
    }
}
