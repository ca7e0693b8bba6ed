/*
 * Holds process-wide state for the app: onCreate records the instance and context, opens the
 * private "VER" preferences, builds a day-precision date formatter and obtains the database
 * session from DbManager. Most fields are static even when set through instance setters, so
 * adapters, lists, the current tab and similar values are shared by everything that reaches them.
 * The static preference methods store a version, an update count and a date string; getDate fills
 * that date with one fourteen days ahead on first use, and isExpired compares it with today.
 * preferences and dateFormat stay null until onCreate runs, so the static methods must not be
 * called before then.
 */
package co.renvanix.android.renvanix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;

import co.renvanix.android.renvanix.FragmentPackage.CallLogRecyclerAdapter;
import co.renvanix.android.renvanix.FragmentPackage.RecyclerViewAdapter;
import co.renvanix.android.renvanix.contacts.DbManager;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RenvaNixApplication extends Application{
    private boolean signedIn;
    private static RenvaNixApplication instance;
    private static Context appContext;
    private DaoSession database;
    private boolean visible;
    private static SharedPreferences preferences;
    private static boolean searching = false;
    private static RecyclerViewAdapter phoneContactsAdapter;
    private static RecyclerViewAdapter recentContactsAdapter;
    private static CallLogRecyclerAdapter callLogAdapter;
    private static int currentTab;
    private static boolean active;
    private boolean locked = false;
    private static SwitchCompat switchView;
    private boolean muted;
    private ArrayList<String> selectedIds;
    private int syncedCount = 0;
    private int syncTotal = 0;
    private String logTag = this.getClass().getName();
    private static List<RenvaNixLog> callLogList;
    private static List<Contact> recordList;
    private static List<Contact> contactList;
    private static ArrayList<Integer> arrangeModes;
    private static long callLogCount;
    private static SimpleDateFormat dateFormat;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, " context =" + getApplicationInfo().processName);
        instance = this;
        appContext = this;
        // MODE_PRIVATE keeps the "VER" preferences file readable only by this app.
        preferences = getSharedPreferences("VER", Context.MODE_PRIVATE);
        // The yyyy-MM-dd pattern drops the time of day, so parsed dates sit at midnight and
        // compare by calendar day.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Only fetches a session when none has been set, for example through setDatabase.
        if (database == null) {
            database = DbManager.getInstance().getSession(this);
        }
    }

    public static int getVersion() {
        return preferences.getInt("version", 0);
    }

    /**
     * Returns the stored date and, when none is stored yet, creates and persists one; a call
     * therefore has a write side effect.
     */
    public static String getDate() {
        String date;
        if ((preferences.getString("date", "").equals("")) || (preferences.getString("date", "").length() <= 0)) {
            long currentTime = System.currentTimeMillis();
            // 86,400,000 ms is one day, so the offset is 86,400,000 × 14 = 1,209,600,000 ms,
            // fourteen days from now.
            Date temp = new Date(currentTime + 86400000L * 14);
            date = dateFormat.format(temp);
            setDate(date);
        } else {
            date = preferences.getString("date", "");
        }
        return date;
    }

    public static SimpleDateFormat getDateFormat() {
        return RenvaNixApplication.dateFormat;
    }

    public static String getCurrentDate() {
        long currentTime = System.currentTimeMillis();
        Date temp = new Date(currentTime);
        return dateFormat.format(temp);
    }

    /**
     * Returns true only when today is strictly before the stored date. For a stored date fourteen
     * days ahead, compareTo gives a negative value and the result is true; on that day or later it
     * gives 0 or a positive value, so the result is false.
     */
    public static boolean isExpired() {
        SimpleDateFormat formatterLocal = getDateFormat();
        int diff = -1;
        try {
            Date date = formatterLocal.parse(RenvaNixApplication.getDate());
            Date currentDate = formatterLocal.parse(RenvaNixApplication.getCurrentDate());
            diff = currentDate.compareTo(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (diff < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the version; the getDate call below also persists the fourteen-day date if none was
     * stored before.
     */
    public static void setVersion(int version) {
        SharedPreferences.Editor editor = preferences.edit();
        long currentTime = System.currentTimeMillis();
        Date temp = new Date(currentTime + 86400000L * 14);
        String date = dateFormat.format(temp);
        editor.putInt("version", version);
        if (RenvaNixApplication.getDate().length() <= 0) {
            editor.putString("date", date);
        }
        // apply queues the write in the background, so a read right after still sees the value
        // from the in-memory preferences.
        editor.apply();
    }

    public static void setDate(String date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("date", date);
        editor.apply();
    }

    public static void setUpdateCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("update_count", count);
        editor.apply();
    }

    public static int getUpdateCount() {
        return preferences.getInt("update_count", 0);
    }

    public ArrayList<Integer> getArrangeModes() {
        return arrangeModes;
    }

    public void setArrangeModes(ArrayList<Integer> modes) {
        arrangeModes = modes;
    }

    public static boolean isSearching() {
        return searching;
    }

    public static void setSearching(boolean searching) {
        RenvaNixApplication.searching = searching;
    }

    public void setCallLogCount(long count) {
        callLogCount = count;
    }

    public void setCallLogList(List<RenvaNixLog> callLogList) {
        // Although this is assigned through this, callLogList is static, so the list is shared by
        // all instances; the same holds for the adapters, switch view, active flag, current tab,
        // contact list and record list set below.
        this.callLogList = callLogList;
    }

    public CallLogRecyclerAdapter getCallLogAdapter() {
        return callLogAdapter;
    }

    public void setCallLogAdapter(CallLogRecyclerAdapter mAdapter) {
        this.callLogAdapter = mAdapter;
    }

    public SwitchCompat getSwitchView() {
        return switchView;
    }

    public void setSwitchView(SwitchCompat view) {
        this.switchView = view;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean state) {
        this.active = state;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int tab) {
        this.currentTab = tab;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public boolean isVisible(){
        return visible;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setSyncedCount(int syncedCount) {
        this.syncedCount = syncedCount;
    }

    public int getSyncedCount() {
        return syncedCount;
    }

    public void setSyncTotal(int syncTotal) {
        this.syncTotal = syncTotal;
    }

    public int getSyncTotal() {
        return syncTotal;
    }

    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /*Contact list*/
    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static RenvaNixApplication getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public List<Contact> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<Contact> recordList) {
        this.recordList = recordList;
    }

    /**
     * Holds the DaoSession obtained in onCreate unless setDatabase replaced it; it is an instance
     * field, unlike most of the state here.
     */
    public DaoSession getDatabase() {
        return database;
    }

    public void setDatabase(DaoSession database) {
        this.database = database;
    }

    public RecyclerViewAdapter getRecentContactsAdapter() {
        return recentContactsAdapter;
    }

    public void setRecentContactsAdapter(RecyclerViewAdapter mAdapter) {
        recentContactsAdapter = mAdapter;
    }

    public RecyclerViewAdapter getPhoneContactsAdapter() {
        return phoneContactsAdapter;
    }

    public void setPhoneContactsAdapter(RecyclerViewAdapter mAdapter) {
        phoneContactsAdapter = mAdapter;
    }
}
