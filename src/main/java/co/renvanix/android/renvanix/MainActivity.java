/*
 * Main screen of a contacts and call-log dialer: three pager tabs (recent calls, phone contacts
 * and a third list), a slide-up dial pad driven by the floating buttons, a drawer with setting
 * switches and Google/Firebase sign-in, and a bottom bar for acting on selected items. onCreate
 * binds AsyncService, whose connection starts a database sync. An AsyncTask sets up views and
 * receivers in onPreExecute, then navigation, sign-in and billing in onPostExecute, so several
 * fields stay null until that task has run. The app's private broadcast and each sort-button press
 * reload the lists into adapters held by the application object. The purchase state stored in
 * preferences decides whether the drawer switches keep their saved values or are all switched off.
 */
package co.renvanix.android.renvanix;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import co.renvanix.android.renvanix.BottomNavigationPackage.BottomNavigation;
import co.renvanix.android.renvanix.BottomNavigationPackage.ClearSelectionListener;
import co.renvanix.android.renvanix.BottomNavigationPackage.DeleteDialogClickListener;
import co.renvanix.android.renvanix.BottomNavigationPackage.SmsClickListener;
import co.renvanix.android.renvanix.DialpadPackage.DialpadAnimator;
import co.renvanix.android.renvanix.DialpadPackage.NumberPadAdapter;
import co.renvanix.android.renvanix.FragmentPackage.MainPagerAdapter;
import co.renvanix.android.renvanix.LeftNavigationPackage.DrawerItemListener;
import co.renvanix.android.renvanix.ServicePackage.AsyncService;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;
import co.renvanix.android.renvanix.ServicePackage.PersistentService;
import co.renvanix.android.renvanix.ServicePackage.RestartService;
import co.renvanix.android.renvanix.billing.BillingHelper;
import co.renvanix.android.renvanix.billing.IabResult;
import co.renvanix.android.renvanix.billing.Inventory;
import co.renvanix.android.renvanix.billing.ProStatus;
import co.renvanix.android.renvanix.billing.Purchase;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.contacts.BadgeHelper;
import co.renvanix.android.renvanix.contacts.DbManager;
import co.renvanix.android.renvanix.contacts.ImageLoadTask;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.contacts.SearchWatcher;
import co.renvanix.android.renvanix.contacts.ServiceChecker;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.CounterRecord;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixBadge;
import co.renvanix.android.renvanix.db.RenvaNixBellOption;
import co.renvanix.android.renvanix.db.RenvaNixCallCard;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixRatingOption;
import co.renvanix.android.renvanix.db.LetsContactsDao;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements ServiceConnection, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient googleApiClient;
    private Button signOutButton;
    /**
     * True while the dial-pad buttons are expanded; onClick, subfabClick and the back key read it
     * to choose between opening, closing and calling.
     */
    private boolean fabOpened = false;
    /**
     * Set when the dial pad opens and cleared whenever the bottom sheet is hidden; the back key
     * clears the typed number only while it is set.
     */
    private boolean subFabOpened = false;
    private BroadcastReceiver networkReceiver;
    private DialpadAnimator alphaAnimation;
    private SearchWatcher searchWatcher;
    private TextView userNameText;
    private ProgressDialog progressDialog;
    private FirebaseAuth firebaseAuth;
    private String phoneNumber;
    private ContactFormatter phoneNumberFormatter;
    private SwitchCompat personReminderSwitch, callSettingSwitch, silentModeSwitch, balanceReminderSwitch;
    private ImageButton arrangeButton;
    /**
     * Sort mode per sortable tab: index 0 for tab 0 and index 1 for tab 1, each 0 or 1, matching
     * the arrange button's tag. It is shared with the application object so other views can read
     * it.
     */
    private ArrayList<Integer> arrangeModes;
    private SearchView searchView;
    private RenvaNixApplication application;
    private Vibrator vibrator;
    private List<Contact> contacts;
    private List<Contact> callLogs;
    private List<RenvaNixLog> contactRecords;
    private ImageView profileImage;
    /**
     * Set by onPageSelected and consumed once the pager settles, so onPageChanged runs once per
     * page change rather than on every scroll state.
     */
    private boolean viewPagerScrolled = false;
    private View navHeader;
    private RenvaNixGameOption ringerSetting;
    private RenvaNixBellOption callSetting;
    private RenvaNixRatingOption personReminderSetting;
    private RenvaNixCallCard balanceReminderSetting;
    private RenvaNixBadge sortSetting;
    private FirebaseAuth.AuthStateListener firebaseListener;
    private DaoSession daoSession;
    private SignInButton signInButton;
    private String logTag = getClass().getName();
    public boolean isVisible = true;
    private SharedPreferences preferences;
    private BillingHelper billingHelper;
    private RestartService restartReceiver;
    /**
     * Passed in by the launching intent (0 when absent) and handed to AsyncService.startSyncTask
     * once the service is bound.
     */
    private int oldVersion;
    private Intent serviceIntent;
    private Intent persistentIntent;
    private boolean balanceNeedsUpdate = false;
    /**
     * Kept as a field because the broadcast receiver synchronizes on it before starting a
     * SortTask; the receiver is registered inside this task's onPreExecute, so the field is
     * already set by then.
     */
    private AsyncTask initTask;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.gridView)
    GridView gridView;

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.bottom_navigation)
    BottomNavigation bottomNavigation;

    @BindView(R.id.sub_fab)
    FloatingActionButton sub_fab;

    @BindView(R.id.bottom_sheet)
    RelativeLayout relativeLayout;

    @BindView(R.id.navigation_view)
    NavigationView navigationView;

    @BindView(R.id.shadow)
    View shadow;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab)
    TabLayout tab_layout;

    @BindView(R.id.number_text)
    TextView number_text;

    @BindView(R.id.add_Button)
    ImageButton add_Button;

    @BindView(R.id.del_Button)
    ImageButton del_Button;

    /**
     * Binding with BIND_AUTO_CREATE starts AsyncService if needed; the sync itself begins in
     * onServiceConnected. The intent extra must be read before any binding callback can use
     * oldVersion, and the ButterKnife binding must come before any bound view is touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        application = RenvaNixApplication.getInstance();
        daoSession = application.getDatabase();
        bindService(new Intent(this, AsyncService.class), this, BIND_AUTO_CREATE);

        oldVersion = getIntent().getIntExtra("old_version", 0);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.open, R.string.close);

        // The worker thread only posts the pager setup back to the UI thread, so the setup runs
        // after onCreate returns rather than inside it.
        Thread viewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arrangeModes = new ArrayList<>();
                        application.setArrangeModes(arrangeModes);
                        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
                        application.setActive(true);

                        viewPager.setAdapter(mainPagerAdapter);
                        // With three pages, a limit of 2 keeps every page alive whichever one is
                        // shown, so the adapters stored in the application object are not torn
                        // down by swiping.
                        viewPager.setOffscreenPageLimit(2);
                        // Both sortable tabs start in mode 1, matching the arrange button's
                        // initial tag of 1.
                        arrangeModes.add(1);
                        arrangeModes.add(1);

                        // setupWithViewPager rebuilds the tabs from the adapter, so the titles are
                        // set afterwards; getTabAt(2) assumes the adapter has at least three
                        // pages.
                        tab_layout.setupWithViewPager(viewPager);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            shadow.setVisibility(View.GONE);
                        }
                        tab_layout.getTabAt(0).setText(R.string.call_log);
                        tab_layout.getTabAt(1).setText(R.string.contacts);
                        tab_layout.getTabAt(2).setText(R.string.separated);
                    }
                });
            }
        });
        viewThread.start();

        // Only the two UI-thread callbacks do work. onPreExecute runs synchronously on the calling
        // thread when executeOnExecutor is called, and onPostExecute is posted back to the UI
        // thread once the empty background step ends.
        this.initTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                // views, listeners and receivers are set up on the UI thread, before the options menu
                initViews();
                registerReceivers();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                navigationView.setItemIconTintList(null);
                // On Android N and later the silent-mode drawer item is hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    navigationView.getMenu().findItem(R.id.drawer_vib_silent_mode).setVisible(false);
                }
                // setupNavigation and initBilling need the drawer header and the preferences that
                // initViews prepared, which is why they run only after onPreExecute.
                setupNavigation();
                initBilling();
            }
        };
        this.initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // On N and later, without permission to draw over other apps, the system settings screen
        // opens with request 8001; onActivityResult asks again each time the user returns without
        // granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(this)) {
                requestOverlayPermission();
            }
        }
    }

    /**
     * Needs ringerSetting and callSetting loaded by refreshSwitches or setAllSettings, and
     * persistentIntent created by registerReceivers. Turning on saves the current ringer mode as a
     * level, then silences the phone and starts PersistentService; turning off maps the saved
     * level back to a ringer mode. Example: the phone is on vibrate, so level 1 is stored, and
     * switching off restores vibrate.
     */
    private void setSilentMode(boolean checked) {
        ringerSetting.setGameEnabled(checked);
        if (checked) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // remember the current ringer mode so it can be restored later
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
                ringerSetting.setGameLevel(0);
            else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
                ringerSetting.setGameLevel(1);
            else
                ringerSetting.setGameLevel(2);
            daoSession.getGameOptionDao().update(ringerSetting);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            startService(persistentIntent);
        } else {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The ringer mode is restored only when the bell option has a type; otherwise the
            // phone stays as it is and only the stored setting is written.
            if (callSetting.getBellType() != null) {
                if (ringerSetting.getGameLevel().intValue() == 0)
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                else if (ringerSetting.getGameLevel().intValue() == 1)
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                else
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            daoSession.getGameOptionDao().update(ringerSetting);
            stopService(persistentIntent);
        }
    }

    /**
     * Below N this always reports true. From N on, without Do Not Disturb access, it opens the
     * access settings with request 5001 and returns false; onActivityResult then checks again and
     * enables silent mode once access is granted.
     */
    private boolean checkNotificationPolicy() {
        boolean hasPermission = true;

        NotificationManager n = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!n.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                Toast.makeText(this, R.string.gamemode_permission_toast, Toast.LENGTH_SHORT).show();
                startActivityForResult(intent, 5001);
                hasPermission = false;
            }
        }

        return hasPermission;
    }

    private void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 8001);
    }

    /**
     * Setup runs asynchronously; on success the inventory query reports to inventoryListener. The
     * null check covers the helper being disposed and cleared in onDestroy before setup finishes.
     */
    private void initBilling() {
        String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        this.billingHelper = new BillingHelper(MainActivity.this, publicKey);
        this.billingHelper.enableDebugLogging(true);
        this.billingHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                if (result.isSuccess() && MainActivity.this.billingHelper != null) {
                    MainActivity.this.billingHelper.queryInventoryAsync(MainActivity.this.inventoryListener);
                }
            }
        });
    }

    /**
     * Nothing happens when the device does not support subscriptions. The purchase result comes
     * back through onActivityResult with request 10001, which hands it to the billing helper, and
     * from there to purchaseListener.
     */
    public void buySubscription() {
        if (this.billingHelper.isSubscriptionsSupported()) {
            this.billingHelper.launchPurchaseFlow(this,
                    "person_reminder_balance_price",
                    "subs", 10001, this.purchaseListener, "");
        }
    }

    /**
     * Request 20001 brings the invitation result back to onActivityResult, which logs the id of
     * each invitation sent.
     */
    public void sendInvitation() {
        Intent invitationIntent = (new AppInviteInvitation.IntentBuilder(getString
                (R.string.invitation_title))).setMessage(getString
                (R.string.invitation_message)).setDeepLink(Uri.parse
                (getString(R.string.invitation_deep_link))).build();
        startActivityForResult(invitationIntent, 20001);
    }

    /**
     * preferences is assigned in initViews, so this must not be called before that. With nothing
     * stored, it yields state 1 and not auto-renewing, which the subscription check (state 0 and
     * auto-renewing) treats as not subscribed.
     */
    public ProStatus loadPurchaseState() {
        ProStatus status = new ProStatus();
        status.setAutoRenewing(this.preferences.getBoolean("autoRenewing", false));
        status.setPurchaseState(this.preferences.getInt("purchaseState", 1));
        return status;
    }

    /**
     * commit writes synchronously. An active auto-renewing subscription (state 0) hides the
     * upgrade drawer item; otherwise the item is shown unless RenvaNixApplication.isExpired() is
     * true, in which case its visibility is left as it was.
     */
    void savePurchaseState(ProStatus status) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("purchaseState", status.getPurchaseState());
        editor.putBoolean("autoRenewing", status.isAutoRenewing());
        editor.commit();
        if (status.getPurchaseState() == 0 && status.isAutoRenewing()) {
            MainActivity.this.navigationView.getMenu().findItem(R.id.drawer_upgrade).setVisible(false);
        } else if (!RenvaNixApplication.isExpired()) {
            MainActivity.this.navigationView.getMenu().findItem(R.id.drawer_upgrade).setVisible(true);
        }
    }

    /**
     * Copies purchaseState and autoRenewing from the purchase's JSON into preferences through
     * savePurchaseState, which also updates the upgrade item; a JSON error is only printed.
     */
    boolean verifyPurchase(Purchase purchase) {
        try {
            ProStatus status = new ProStatus();
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            status.setPurchaseState(json.getInt("purchaseState"));
            status.setAutoRenewing(json.getBoolean("autoRenewing"));
            this.savePurchaseState(status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs in initTask.onPreExecute on the UI thread, after ButterKnife binding, and creates the
     * objects that later steps rely on: the preferences read by loadPurchaseState, the search
     * watcher used by the options menu, and the dial-pad animator used by the button handlers.
     */
    private void initViews() {

        phoneNumberFormatter = new ContactFormatter();
        preferences = getSharedPreferences("VER", Context.MODE_PRIVATE);

        // The key labels come from the dial_num array, and the adapter receives number_text so key
        // presses land in it; the search watcher then filters contacts as the typed number
        // changes.
        NumberPadAdapter numberPadAdapter = new NumberPadAdapter(getResources().getStringArray(R.array.dial_num),
                this, number_text);
        gridView.setAdapter(numberPadAdapter);
        searchWatcher = new SearchWatcher(daoSession);
        number_text.addTextChangedListener(searchWatcher);

        Display display = getWindowManager().getDefaultDisplay();
        alphaAnimation = new DialpadAnimator(fab, sub_fab, display, relativeLayout, this);
        // Registering the animator as the fab's animation listener gives it the fab's animation
        // callbacks.
        fab.animate().setListener(alphaAnimation);

        ServiceChecker serviceChecker = new ServiceChecker(this);
        serviceChecker.sendServiceDestroyIfStopped();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerScrolled = true;
                application.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state 0: the pager has settled after a swipe
                if (state == 0 && viewPagerScrolled) {
                    onPageChanged();
                    viewPagerScrolled = false;
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this, this));
        personReminderSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.drawer_person_reminder).getActionView();
        // These three switches are found by menu position (3, 4 and 9) rather than by id, so
        // reordering the drawer menu changes which switch each field holds.
        callSettingSwitch = (SwitchCompat) navigationView.getMenu().getItem(3).getActionView();
        silentModeSwitch = (SwitchCompat) navigationView.getMenu().getItem(4).getActionView();
        balanceReminderSwitch = (SwitchCompat) navigationView.getMenu().getItem(9).getActionView();

        // The switches are set here, before any listener below is attached, so these initial
        // values cause no database writes and no ringer changes. If not expired and not
        // subscribed, every setting is switched off and saved.
        if (RenvaNixApplication.isExpired()) {
            refreshSwitches();
        } else if (this.loadPurchaseState().getPurchaseState() == 0 && this.loadPurchaseState().isAutoRenewing()) {
            this.refreshSwitches();
        } else {
            setAllSettings(false);
        }
        balanceReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                balanceReminderSetting.setEnabled(isChecked);
                daoSession.getCallCardDao().update(balanceReminderSetting);
            }
        });
        silentModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkNotificationPolicy()) {
                    setSilentMode(isChecked);
                }
            }
        });

        callSettingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callSetting.setEnabled(isChecked);
                daoSession.getBellOptionDao().update(callSetting);

            }
        });

        application.setSwitchView(personReminderSwitch);

        // A click listener rather than a checked-change listener: the click reads the stored flag,
        // flips it, saves it and then forces the switch to the new stored value, so the switch
        // follows the database even if the two had drifted apart.
        personReminderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (personReminderSetting.isRatingEnabled()) {
                    personReminderSetting.setRatingEnabled(false);
                    daoSession.getRatingOptionDao().update(personReminderSetting);
                    personReminderSwitch.setChecked(false);
                } else {
                    personReminderSetting.setRatingEnabled(true);
                    daoSession.getRatingOptionDao().update(personReminderSetting);
                    personReminderSwitch.setChecked(true);
                }
            }
        });


        application.setCurrentTab(viewPager.getCurrentItem());

        // Any touch on the bottom sheet slides it down and collapses the buttons; returning false
        // lets the touch still reach the sheet's own views.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                alphaAnimation.animateContainer(R.anim.slide_out_down, View.GONE);
                alphaAnimation.animateButtons(4);
                subFabOpened = false;
                return false;
            }
        });
        BadgeHelper badgeHelper = new BadgeHelper(this);
        badgeHelper.sendBadgeCount();
    }

    /**
     * Runs in initTask.onPreExecute. persistentIntent must be created here before any silent-mode
     * change, since setSilentMode starts and stops that service.
     */
    private void registerReceivers() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The "values" extra picks the action: "update" with update_flag set reloads every
                // list through a SortTask; "ui" re-syncs the silent-mode switch from the loaded
                // ringer setting; "refresh" clears the selection in all three list adapters.
                if (action.equals("android.renvanix.bro") && "update".equals(intent.getStringExtra("values"))) {
                    if (intent.getBooleanExtra("update_flag", false)) {
                        synchronized (initTask) {
                            new SortTask().execute();
                        }
                    }
                } else if (action.equals("android.renvanix.bro") && "ui".equals(intent.getStringExtra("values"))) {
                    silentModeSwitch.setChecked(ringerSetting.isGameEnabled());
                } else if (action.equals("android.renvanix.bro") && "refresh".equals(intent.getStringExtra("values"))) {
                    application.getRecentContactsAdapter().resetSelection();
                    application.getPhoneContactsAdapter().resetSelection();
                    application.getCallLogAdapter().resetSelection();
                }
            }
        };
        // only senders holding the app's signature permission (the app itself) reach it
        registerReceiver(networkReceiver, new IntentFilter("android.renvanix.bro"),
                "co.renvanix.android.renvanix.permission.APP_BROADCAST", null);

        // This receiver listens for the PersistentService action, and it is unregistered in
        // onDestroy.
        restartReceiver = new RestartService();
        persistentIntent = new Intent(this, PersistentService.class);
        IntentFilter persistentFilter = new IntentFilter("co.renvanix.android.ServicePackage" +
                ".PersistentService");
        registerReceiver(restartReceiver, persistentFilter);

    }

    /**
     * Called after onCreate has started initTask, whose onPreExecute has already created
     * searchWatcher, which the search view uses as its query listener below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem arrangeMenu = menu.findItem(R.id.menu_label);
        arrangeButton = (ImageButton) arrangeMenu.getActionView();
        arrangeButton.setBackgroundColor(Color.WHITE);
        arrangeButton.setImageResource(R.drawable.ic_arrange_subcolor);
        MenuItem addContactMenu = menu.findItem(R.id.action_person);
        searchView = (SearchView) searchItem.getActionView();
        // The menu callback already runs on the UI thread, so runOnUiThread executes this block at
        // once rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addContactMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The service intent is built once and reused; onDestroy starts the same
                        // service with it.
                        if (serviceIntent == null) {
                            serviceIntent = new Intent(getApplicationContext(), RenvaNixService
                                    .class).putExtra("main", "service");
                        }
                        startService(serviceIntent);
                        try {
                            Intent insertIntent = new Intent("android.intent.action.INSERT");
                            insertIntent.setData(ContactsContract.Contacts.CONTENT_URI);
                            startActivity(insertIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Returning false leaves the item to the framework's normal menu-item
                        // handling after the contact editor is opened.
                        return false;
                    }
                });
                searchView.setQueryHint(getString(R.string.searchView_hint));
                EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
                searchPlate.setTextSize(13);
                searchView.setOnQueryTextListener(searchWatcher);
                // While the search field is open the sort and add-contact items are hidden;
                // closing the search restores both.
                searchView.setOnSearchClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        arrangeMenu.setVisible(false);
                        addContactMenu.setVisible(false);
                    }
                });
                searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        arrangeMenu.setVisible(true);
                        addContactMenu.setVisible(true);
                        return false;
                    }
                });
            }
        });
        // Initial tag 1 matches the starting mode 1 stored for both tabs in arrangeModes.
        arrangeButton.setTag(1);
        // Each press flips the tag between 1 and 0, stores the new mode for the current tab, then
        // reloads that tab. Example: on tab 0 with tag 1, the tag becomes 0, arrangeModes[0]
        // becomes 0, and loadItems(0, 0) fills the recent list with favorite contacts.
        arrangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(100);
                // tag 1 and 0 are the two sort modes of the current tab
                if (view.getTag().equals(0)) {
                    view.setTag(1);
                    ((ImageButton) view).setImageResource(R.drawable.ic_arrange_subcolor);
                    if (application.getCurrentTab() == 0) {
                        arrangeModes.set(0, 1);
                    } else if (application.getCurrentTab() == 1) {
                        arrangeModes.set(1, 1);
                    }

                } else if (view.getTag().equals(1)) {
                    view.setTag(0);
                    ((ImageButton) view).setImageResource(R.drawable.ic_arrange_bluegrey500);
                    if (application.getCurrentTab() == 0) {
                        arrangeModes.set(0, 0);
                    } else if (application.getCurrentTab() == 1) {
                        arrangeModes.set(1, 0);
                    }
                }
                // Any tab other than 0 reloads the phone contacts with the mode of index 1;
                // onPageChanged hides this button on tab 2.
                if (application.getCurrentTab() == 0) {
                    callLogs = loadItems(0, arrangeModes.get(0));
                    application.getRecentContactsAdapter().setItems(callLogs);
                } else {
                    contacts = loadItems(1, arrangeModes.get(1));
                    application.getPhoneContactsAdapter().setItems(contacts);
                }
                application.setArrangeModes(arrangeModes);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * firebaseListener is created in setupNavigation, which runs after initTask, so on the first
     * start there is nothing to add yet and setupNavigation registers it itself.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (firebaseListener != null) {
            firebaseAuth.addAuthStateListener(firebaseListener);
        }
    }

    /**
     * With no digits typed, this closes the dial pad and restores the plain buttons; with digits
     * typed, it only clears them, so a second press closes the pad.
     */
    @OnClick(R.id.sub_fab)
    public void subfabClick(View view) {
        if (number_text.length() == 0) {
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                alphaAnimation.animateContainer(R.anim.slide_out_down, View.GONE);
            }
            alphaAnimation.setCallIcon(false);
            alphaAnimation.animateButtons(1);
            fabOpened = false;
        } else {
            number_text.setText("");
        }
    }

    /**
     * The checks run in order: a closed sheet while the buttons are expanded resets the animator
     * to state 1; typed digits place a call; otherwise the buttons collapse (state 2) or expand
     * with the call icon (state 3). ACTION_CALL throws SecurityException without the call
     * permission, which is caught and printed.
     */
    @Override
    @OnClick(R.id.fab)
    public void onClick(View v) {
        if (relativeLayout.getVisibility() == View.GONE && fabOpened) {
            alphaAnimation.setState(1);
            subFabOpened = false;
        } else if (number_text.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number_text.getText().toString()));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else if (fabOpened) {
            alphaAnimation.setCallIcon(false);
            alphaAnimation.setState(2);
            subFabOpened = false;
            fabOpened = false;
        } else {
            alphaAnimation.setCallIcon(true);
            alphaAnimation.setState(3);
            subFabOpened = true;
            fabOpened = true;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (firebaseListener != null) {
            firebaseAuth.removeAuthStateListener(firebaseListener);
        }
    }

    /**
     * Loads the first row of each of four settings tables and shows their flags on the switches;
     * each table is expected to hold a row, because unique() gives null on an empty result. The
     * badge row's count is reset to 0 and saved on every call.
     */
    public void refreshSwitches() {
        callSetting = daoSession.getBellOptionDao().queryBuilder().limit(1)
                .unique();
        callSettingSwitch.setChecked(callSetting.isEnabled());
        personReminderSetting = daoSession.getRatingOptionDao()
                .queryBuilder().limit(1).unique();
        personReminderSwitch.setChecked(personReminderSetting.isRatingEnabled());
        ringerSetting = daoSession.getGameOptionDao().queryBuilder().limit(1).unique();
        silentModeSwitch.setChecked(ringerSetting.isGameEnabled());
        balanceReminderSetting = daoSession.getCallCardDao()
                .queryBuilder().limit(1).unique();
        balanceReminderSwitch.setChecked(balanceReminderSetting.getEnabled());
        sortSetting = daoSession.getBadgeDao().queryBuilder().limit(1).unique();
        sortSetting.setBadgeCount(0);
        daoSession.getBadgeDao().update(sortSetting);
    }

    /**
     * Like refreshSwitches, except that each flag is first overwritten with the given value and
     * saved. Switches whose listeners are attached will run them when setChecked changes their
     * state.
     */
    public void setAllSettings(boolean enabled) {
        callSetting = daoSession.getBellOptionDao().queryBuilder().limit(1)
                .unique();
        callSetting.setEnabled(enabled);
        daoSession.getBellOptionDao().update(callSetting);
        callSettingSwitch.setChecked(callSetting.isEnabled());
        personReminderSetting = daoSession.getRatingOptionDao()
                .queryBuilder().limit(1).unique();
        personReminderSetting.setRatingEnabled(enabled);
        daoSession.getRatingOptionDao().update(personReminderSetting);
        personReminderSwitch.setChecked(personReminderSetting.isRatingEnabled());
        ringerSetting = daoSession.getGameOptionDao().queryBuilder().limit(1).unique();
        ringerSetting.setGameEnabled(enabled);
        daoSession.getGameOptionDao().update(ringerSetting);
        silentModeSwitch.setChecked(ringerSetting.isGameEnabled());
        balanceReminderSetting =
                daoSession.getCallCardDao().queryBuilder().limit(1).unique();
        balanceReminderSetting.setEnabled(enabled);
        daoSession.getCallCardDao().update(balanceReminderSetting);
        balanceReminderSwitch.setChecked(balanceReminderSetting.getEnabled());
        sortSetting = daoSession.getBadgeDao().queryBuilder().limit(1).unique();
        sortSetting.setBadgeCount(0);
        daoSession.getBadgeDao().update(sortSetting);
    }

    /**
     * The ID token exists because setupNavigation requests one from the web client id. The
     * progress dialog is hidden whether sign-in succeeds or fails; the header is then updated
     * through the auth state listener.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        this.showProgress();
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), (String) null);
        this.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                }

                MainActivity.this.hideProgress();
            }
        });
    }

    /**
     * The result returns to onActivityResult with request 9001, which passes the account on to
     * firebaseAuthWithGoogle.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(this.googleApiClient);
        this.startActivityForResult(signInIntent, 9001);
    }

    /**
     * Firebase is signed out first, then Google; the header is reset only when Google reports its
     * sign-out result.
     */
    private void signOutGoogle() {
        this.firebaseAuth.signOut();
        Auth.GoogleSignInApi.signOut(this.googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                updateUi((FirebaseUser) null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Debug.stopMethodTracing();
    }

    /**
     * The signed-in branch uses header views cached by setupNavigation, so it depends on that
     * method having run; the signed-out branch looks its views up again from navHeader. The photo
     * is fetched asynchronously by ImageLoadTask.
     */
    private void updateUi(FirebaseUser user) {
        if (user != null) {
            signInButton.setVisibility(View.GONE);
            signOutButton.setVisibility(View.VISIBLE);
            application.setSignedIn(true);
            if (user.getPhotoUrl() != null) {
                new ImageLoadTask(profileImage, this).execute(user.getPhotoUrl().toString());

            }

            userNameText.setText(user.getDisplayName());
            application.setSignedIn(true);
        } else {
            navHeader.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
            navHeader.findViewById(R.id.sign_out_button).setVisibility(View.GONE);
            TextView userNameText = (TextView) navHeader.findViewById(R.id.user_name);
            userNameText.setText("");
            ImageView profilePic = (ImageView) navHeader.findViewById(R.id.profile_image);
            profilePic.setImageResource(R.drawable.ic_account_circle_white_48dp);
            application.setSignedIn(false);
        }

    }

    /**
     * The phone number comes from setupNavigation and may be empty or null. The count covers
     * contacts with a contact id and at least one phone number; for example 120 such rows show
     * "120" followed by the contacts_count text. When the table is empty the count text is not
     * updated.
     */
    public void updateAccountInfo() {
        TextView phonetext = (TextView) navHeader.findViewById(R.id.user_phone_number);
        phonetext.setText(phoneNumber);
        if (daoSession.getContactsDao().count() != 0L) {
            TextView totalContacts = (TextView) navHeader.findViewById(R.id.total_contacts);
            long contactCount = daoSession.getContactsDao()
                    .queryBuilder().where(LetsContactsDao.Properties.ContactId.isNotNull(), LetsContactsDao
                            .Properties.HasPhoneNumber.ge(1)).count();
            totalContacts.setText(Long.toString(contactCount) + getString(R.string.contacts_count));
        }
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    /**
     * hide rather than dismiss, so the same dialog can be shown again by showProgress.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Each request code is checked separately: 8001 overlay permission, 5001 Do Not Disturb
     * access, 20001 invitations, 9001 Google sign-in. The result is then offered to the billing
     * helper for purchase results; super.onActivityResult is called only when a helper exists and
     * does not handle the code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.getInstance().log("requestCode =" + requestCode);
        if (requestCode == 8001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, R.string.gamemode_permission_toast, Toast.LENGTH_SHORT).show();
                    requestOverlayPermission();
                }
            }
        }
        if (requestCode == 5001) {
            // If access is still missing, checkNotificationPolicy opens the settings screen again,
            // and the same check repeats each time the user returns.
            if (checkNotificationPolicy()) {
                setSilentMode(true);
            }
        }
        if (requestCode == 20001) {
            if (resultCode == RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                int count = ids.length;

                for (int index = 0; index < count; ++index) {
                    String id = ids[index];
                    AppLogger.getInstance().log("onActivityResult: sent invitation " + id);
                }
            }
        }

        // A cancelled sign-in can come back without data, so it is only read when data is present;
        // an unsuccessful result resets the header to the signed-out state.
        if (data != null && requestCode == 9001) {
            try {
                GoogleSignInResult signInResult = Auth.GoogleSignInApi
                        .getSignInResultFromIntent(data);
                if (signInResult.isSuccess()) {
                    GoogleSignInAccount account = signInResult.getSignInAccount();
                    this.firebaseAuthWithGoogle(account);
                } else {
                    this.updateUi((FirebaseUser) null);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (this.billingHelper != null) {
            if (!this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(this.logTag, "onActivityResult handled by IABUtil.");
            }
        }
    }

    @OnLongClick(2131558690)
    public boolean OnLongClick(View view) {
        number_text.setText("");
        return true;
    }

    @OnClick({2131558688, 2131558690})
    public void onBtnClick(View view) {
        // The last character is removed and the rest is reformatted, so separators the formatter
        // added are recomputed. With "12" shown, "1" is passed to the formatter.
        if (view.getId() == R.id.del_Button) {
            if (number_text.getText().length() != 0) {
                String display = number_text.getText().toString();
                String result = display.substring(0, number_text.getText().length() - 1);
                result = phoneNumberFormatter.formatPhoneNumber(this, result);
                number_text.setText(result);
            }
        } else if (view.getId() == R.id.add_Button) {
            // Opens the system contact editor with the typed number passed as the "phone" extra.
            Intent addContactIntent = new Intent("android.intent.action.INSERT");
            addContactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
            Bundle extras = new Bundle();
            extras.putString("phone", number_text.getText().toString());
            addContactIntent.putExtras(extras);
            startActivity(addContactIntent);
        }
    }

    /**
     * Starting RenvaNixService here keeps the app's service running after the screen is gone.
     * Disposing the billing helper and clearing the field makes pending billing callbacks, which
     * all check for null, ignore late results.
     */
    @Override
    protected void onDestroy() {
        application.setActive(false);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, RenvaNixService.class).putExtra("main", "service");
        }
        startService(serviceIntent);
        if (restartReceiver != null) {
            unregisterReceiver(restartReceiver);
        }
        unbindService(this);
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Back is handled in priority order: close the drawer, close the search, leave selection mode,
     * collapse the dial pad, and only then finish the activity. Keys this method does not handle
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent evt) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == code) {
            if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
                this.drawerLayout.closeDrawer(this.navigationView);
                result = true;
            } else if (!searchView.isIconified()) {
                searchWatcher.resetSearchView(searchView);
                result = true;
            } else if (bottomNavigation.getVisibility() == View.VISIBLE) {
                application.getSelectedIds().clear();
                application.getPhoneContactsAdapter().resetSelection();
                application.getRecentContactsAdapter().resetSelection();
                application.getCallLogAdapter().resetSelection();
                setBottomNavigationMode(1);
                result = true;


            } else if (fabOpened) {
                if (subFabOpened) {
                    alphaAnimation.animateContainer(R.anim.slide_out_down, View.GONE);
                    number_text.setText("");
                }
                alphaAnimation.setCallIcon(false);
                alphaAnimation.animateButtons(3);
                fabOpened = false;

                result = true;
            } else {

                finish();
            }
        }

        if (!result) {
            result = super.onKeyDown(code, evt);
        }
        return result;
    }

    /**
     * state must be 0 or 1, the only indexes in arrangeModes; onPageChanged never calls it for tab
     * 2. The tag and icon are set to the tab's stored mode so the next press toggles from the
     * right value.
     */
    public void updateArrangeButton(int state) {
        switch (arrangeModes.get(state)) {
            case 0:
                arrangeButton.setTag(0);
                arrangeButton.setImageResource(R.drawable.ic_arrange_bluegrey500);
                break;
            case 1:
                arrangeButton.setTag(1);
                arrangeButton.setImageResource(R.drawable.ic_arrange_subcolor);
                break;
        }
    }

    /**
     * Called once the pager settles on a new page. Any selection ends and selection mode is left,
     * and the two adapters not shown on the current page are cleared (tab 0 uses the recent
     * contacts adapter, tab 1 the phone contacts adapter, tab 2 the call log adapter).
     */
    public void onPageChanged() {
        if (application.getSelectedIds() != null)
            application.getSelectedIds().clear();
        if (bottomNavigation.getVisibility() == View.VISIBLE) {
            setBottomNavigationMode(1);
            switch (viewPager.getCurrentItem()) {
                case 0:
                    application.getPhoneContactsAdapter().resetSelection();
                    application.getCallLogAdapter().resetSelection();
                    break;
                case 1:
                    application.getRecentContactsAdapter().resetSelection();
                    application.getCallLogAdapter().resetSelection();
                    break;
                default:
                    application.getPhoneContactsAdapter().resetSelection();
                    application.getRecentContactsAdapter().resetSelection();
                    break;
            }
        }

        // Tabs 0 and 1 show the sort button with that tab's mode; tab 2 hides it, and also hides a
        // collapsed search view.
        if (viewPager.getCurrentItem() != 2) {
            if (searchView.getVisibility() != View.VISIBLE) {
                searchView.setVisibility(View.VISIBLE);
            }
            arrangeButton.setVisibility(View.VISIBLE);
            updateArrangeButton(viewPager.getCurrentItem());
        } else {
            arrangeButton.setVisibility(View.GONE);
        }
        if (searchView != null) {
            if (!searchView.isIconified()) {
                searchWatcher.resetSearchView(searchView);
            } else {
                if (viewPager.getCurrentItem() == 2) {
                    searchView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Runs in initTask.onPostExecute. The spacer takes position 0, so the clear, SMS and delete
     * buttons take positions 1 to 3, matching the listener indexes below.
     */
    public void setupNavigation() {
        this.bottomNavigation.addSpacer();
        this.bottomNavigation.addItem(R.drawable.ic_clear_white_24dp);
        this.bottomNavigation.addItem(R.drawable.ic_email_white_24dp);
        this.bottomNavigation.addItem(R.drawable.ic_delete_forever_white_24dp);
        this.bottomNavigation.setItemClickListener(new ClearSelectionListener(this), 1);
        this.bottomNavigation.setItemClickListener(new SmsClickListener(this), 2);
        this.bottomNavigation.setItemClickListener(new DeleteDialogClickListener(this, this), 3);

        com.google.firebase.FirebaseApp.initializeApp(this);
        GoogleSignInOptions gso = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestIdToken(this.getString(R.string.default_web_client_id)).requestEmail().build();
        // enableAutoManage ties the Google client's connection to this activity's lifecycle and
        // reports failures to onConnectionFailed.
        this.googleApiClient = (new GoogleApiClient.Builder(this)).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        this.firebaseAuth = FirebaseAuth.getInstance();
        this.firebaseListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth auth) {
                FirebaseUser user = auth.getCurrentUser();
                updateUi(user);
            }
        };
        // Registered here directly because onStart ran before this listener existed; from then on
        // onStart and onStop add and remove it.
        this.firebaseAuth.addAuthStateListener(this.firebaseListener);
        this.navHeader = this.navigationView.getHeaderView(0);
        this.userNameText = (TextView) this.navHeader.findViewById(R.id.user_name);
        this.signInButton = (SignInButton) this.navHeader.findViewById(R.id.sign_in_button);
        // Size 0 is the SignInButton's standard size constant.
        this.signInButton.setSize(0);
        this.signOutButton = (Button) this.navHeader.findViewById(R.id.sign_out_button);
        this.profileImage = (ImageView) this.navHeader.findViewById(R.id.profile_image);
        this.signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGoogleSignIn();
            }
        });
        this.signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signOutGoogle();
            }
        });
        // getLine1Number can return null or an empty string, depending on the device and SIM.
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        this.phoneNumber = telephonyManager.getLine1Number();
        this.updateAccountInfo();
    }

    /**
     * Only the AsyncService binding does anything: the first service-check row's detail id is
     * reset to 0 and saved, then the sync starts with the DAO session and the version passed in at
     * launch.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AppLogger.getInstance().log(componentName.getClassName());
        if (componentName.getClassName().equals("co.renvanix.android.renvanix" +
                ".ServicePackage.AsyncService")) {
            CounterRecord serviceCheck = daoSession.getServiceCheckDao().queryBuilder().limit(1).unique();
            serviceCheck.setDetailId(0);
            daoSession.getServiceCheckDao().update(serviceCheck);
            AsyncService asyncService = ((AsyncService.LocalBinder) iBinder).getService();
            asyncService.startSyncTask(daoSession, oldVersion);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        AppLogger.getInstance().log("서비스 접속 끊어짐");
    }

    /**
     * Mode 0 shows the bottom bar, unhiding its rating item, and fades out both buttons; mode 1
     * hides the bar and brings the buttons back; mode 2 is mode 0 without touching the rating
     * item. Other values do nothing.
     */
    public void setBottomNavigationMode(int mode) {
        switch (mode) {
            case 0:

                if (bottomNavigation.getRatingHide()) {
                    bottomNavigation.setRatingHide(false);
                }
                bottomNavigation.animateVisibility(true);
                sub_fab.setVisibility(View.GONE);
                fab.animate().alpha(0f).setDuration(200).start();
                sub_fab.animate().alpha(0f).setDuration(200).start();
                break;
            case 1:
                bottomNavigation.animateVisibility(false);
                fab.animate().alpha(1f).setDuration(200).start();
                sub_fab.setVisibility(View.VISIBLE);
                break;
            case 2:
                bottomNavigation.animateVisibility(true);
                sub_fab.setVisibility(View.GONE);
                fab.animate().alpha(0f).setDuration(200).start();
                sub_fab.animate().alpha(0f).setDuration(200).start();
                break;
        }
    }

    /**
     * Started from the broadcast receiver. Clearing the DAO caches in the background makes the
     * reloads in onPostExecute read fresh rows instead of cached entities.
     */
    private class SortTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            // Lists are only reloaded once the application object has a call log adapter, that is
            // after the pages have been created.
            if (application.getCallLogAdapter() != null) {
                daoSession.clearAllCaches();
                AppLogger.getInstance().log("정렬 변환");
            }

            AppLogger.getInstance().log("그냥 지나감");
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (application.getCallLogAdapter() != null) {
                // read and shown in one pass on the main thread, where the tabs' pages land, so no
                // page lands between the two
                contactRecords = DbManager.getInstance().getRecentCallLogs(0, application.getCallLogAdapter().getItemCount());
                callLogs = loadItems(0, arrangeModes.get(0));
                contacts = loadItems(1, arrangeModes.get(1));
                application.getPhoneContactsAdapter().setItems(contacts);
                application.getRecentContactsAdapter().setItems(callLogs);
                application.getCallLogAdapter().setCallLogs(contactRecords);
            }

        }
    }

    /**
     * view 0 is the recent tab and view 1 the contacts tab, with sort 0 or 1 as stored in
     * arrangeModes; any other view gives null. Row counts follow the application's current list
     * sizes; for example 30 records with view 0 and sort 1 build the clause "limit 30 offset 0".
     */
    public List<Contact> loadItems(int view, int sort) {
        List<Contact> items = null;
        if (view == 0) {
            if (sort == 0) {
                items = DbManager.getInstance().getFavoriteContacts(0, application.getRecordList().size());
            } else {
                items = DbManager.getInstance().queryContactsByCondition("limit " + (application.getRecordList()
                        .size()) + " offset 0");
            }
        } else if (view == 1) {
            if (sort == 0)
                items = DbManager.getInstance().getPhoneContactsByRating(0, application.getContactList().size());
            else
                items = DbManager.getInstance().getPhoneContacts(0, application.getContactList().size());
        }
        return items;
    }


    /**
     * Highlights the sort button with a hint; performClick(true) also presses the button when the
     * intro is dismissed. On API 19 and lower the library's default text color is kept.
     */
    public void showArrangeIntro() {

        MaterialIntroView.Builder arrangeIntro = new MaterialIntroView.Builder(this)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.ALL)
                .setDelayMillis(0).enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(getString(R.string.IntroView_arrange)).setTarget(arrangeButton)
                .setUsageId("mainactivity_material_intro");
        if (Build.VERSION.SDK_INT <= 19) {
            arrangeIntro.show();
        } else {
            arrangeIntro.setTextColor(Color.WHITE)
                    .show();
        }

    }


    /**
     * Only a successful purchase of the one subscription id sets balanceNeedsUpdate; failures and
     * results arriving after the helper was disposed are ignored.
     */
    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {
            if (billingHelper != null) {
                if (result.isFailure()) {
                } else if (verifyPurchase(purchase)) {
                    if (purchase.getSku().equals("person_reminder_balance_price")) {
                        balanceNeedsUpdate = true;
                    }
                }
            }
        }
    };
    /**
     * On a successful inventory query, balanceNeedsUpdate is true only when the subscription is
     * owned, and its state is saved through verifyPurchase along the way; a failed query leaves
     * the flag unchanged.
     */
    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (billingHelper != null) {
                if (result.isFailure()) {

                } else {
                    Purchase purchase = inventory.getPurchase("person_reminder_balance_price");
                    balanceNeedsUpdate = purchase != null && verifyPurchase(purchase);
                }

            }
        }
    };

}
