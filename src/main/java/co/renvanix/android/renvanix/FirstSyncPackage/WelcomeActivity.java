/*
 * Runs the first-launch setup screen. onCreate checks the stored version: when it is 0, the screen
 * clears the tables, records the screen size, inserts a badge row and shows either a permission
 * page or the welcome slides; otherwise it forwards to MainActivity at once. showSlides starts the
 * contact import and two parallel tasks, then a polling thread (run) that drives the progress bar.
 * Once the synced count reaches the total, that thread leads through finishHandler to goToMain.
 * The app singleton's flags, the finished field and slideLayouts are shared by the UI thread, the
 * polling thread, the animation thread and the pager adapter. Stopping the activity before a
 * version is stored wipes the tables and exits the process, so setup starts over on the next
 * launch.
 */
package co.renvanix.android.renvanix.FirstSyncPackage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;
import co.renvanix.android.renvanix.contacts.ContactImporter;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixBadge;
import co.renvanix.android.renvanix.db.RenvaNixDisplay;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * Implements Runnable so showSlides can start the sync polling loop in run() on its own thread.
 */
public class WelcomeActivity extends AppCompatActivity implements Runnable {

    /**
     * These bound views are filled only by the ButterKnife.bind call in the first-run branch of
     * onCreate and stay null otherwise.
     */
    @BindView(R.id.welcom_view_pager)
    ViewPager viewPager;
    @BindView(R.id.layoutDots)
    LinearLayout dotsLayout;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.btn_next)
    Button btnNext;

    private TextView[] dotViews;
    /**
     * Holds either the single permission layout or the three welcome slides. The adapter's page
     * count, the dots and the Next button all read it, and each path assigns it before creating a
     * new adapter.
     */
    private int[] slideLayouts;
    /**
     * Cycled by the animation thread from index 1 to the last and back to 1.
     */
    private int[] backgroundDrawables;
    private ImageView roundImage;
    /**
     * Set once by goToMain; the animation thread reads it to stop cycling.
     */
    private boolean finished;
    private String tag = getClass().getName();

    @BindView(R.id.progress_layout)
    LinearLayout progress_layout;
    private DaoSession database;
    private RenvaNixApplication app;
    /**
     * Version stored by a previous run; 0 means setup never finished, since setVersion is called
     * only when leaving through goToMain or the returning-user branch.
     */
    private int oldVersion;
    private int versionCode;
    /**
     * Written by the polling thread and read by the runnables it posts to the UI thread.
     */
    private int syncedCount = 0;
    /**
     * Assigned only in showSlides; goToMain and the Next toast use it, so both rely on showSlides
     * having run.
     */
    private Context context;
    private RoundCornerProgressBar syncProgressBar;
    private TextView syncCountText;
    private Handler finishHandler;
    private SlidePagerAdapter pagerAdapter;
    /**
     * A constant initializer makes this usable as the case label in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the content is laid out behind the status bar, with stable insets.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);
        app = RenvaNixApplication.getInstance();
        database = app.getDatabase();
        app.setDatabase(database);

        // Any exception in either branch, including NameNotFoundException from getPackageInfo, is
        // only printed, leaving the screen as far as it got.
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            oldVersion = RenvaNixApplication.getVersion();
            if (oldVersion == 0) {


                // Binding happens here, before any bound view is touched; the returning-user
                // branch never binds.
                ButterKnife.bind(this);
                // Keeps the screen on while the sync runs.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // Clearing before seeding keeps each table to the rows this run inserts, since the
                // seeding code only inserts.
                resetTables();
                recordScreenSize();
                RenvaNixBadge badge = new RenvaNixBadge();
                badge.setBadgeCount(0);
                database.getBadgeDao().insert(badge);

                // Runtime permission checks exist only from API 23; older versions go straight to
                // the slides.
                if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){

                    if(!((checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY) == PackageManager.PERMISSION_GRANTED))){ // 거부되어 있다면
                        // If any of the 14 permissions is missing, the pager shows only the
                        // permission page, the progress area is hidden and Next requests the
                        // permissions.
                        slideLayouts = new int[]{R.layout.activity_permission};
                        progress_layout.setVisibility(LinearLayout.INVISIBLE);
                        pagerAdapter = new SlidePagerAdapter();
                        viewPager.setAdapter(pagerAdapter);
                        // showSlides later replaces this listener with the page-advancing one.
                        btnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestMissingPermissions();
                            }
                        });
                    }else { // 이미 허락되어 있다면
                        Log.e(tag, "permission deny");
                        showSlides();
                    }
                }else{
                    showSlides();
                }
                btnSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }else {
                // The version is stored before leaving, so the next launch also takes this branch.
                // Unlike goToMain, this path also starts RenvaNixService.
                RenvaNixApplication.setVersion(versionCode);
                // The old version goes to MainActivity as the "old_version" extra.
                Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                intent.putExtra("old_version", oldVersion);
                startActivity(intent);
                // The call log row count is handed to the app before this activity finishes.
                app.setCallLogCount(database.getLogDao().count());
                startService(new Intent(WelcomeActivity.this, RenvaNixService.class));
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Order matters here: slideLayouts must be set before the adapter and updateDots read it,
     * context before the Next listener can fire, and finishHandler before the polling thread that
     * posts to it is started.
     */
    public void showSlides(){

        //배경화면
        backgroundDrawables = new int[]{R.drawable.gradation4, R.drawable.gradation, R.drawable.gradation2, R.drawable.gradation3};

        slideLayouts = new int[]{R.layout.welcome_slide1, R.layout.welcome_slide2, R.layout.welcome_slide4};

        setTransparentStatusBar();
        pagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The page change listener fires only on changes, so the dots for page 0 are drawn here.
        updateDots(0);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page
                // if last page home screen will be launched
                int current = getRelativePosition(1);
                if (current < slideLayouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else if(current == slideLayouts.length && app.isLocked()) {
                    goToMain();
                }else if(current == slideLayouts.length || !app.isLocked()){
                    Toast.makeText(context, R.string.welcome_wating, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Found directly by id in the activity layout rather than through ButterKnife.
        syncProgressBar = (RoundCornerProgressBar) findViewById(R.id.progress_1);
        syncCountText = (TextView) findViewById(R.id.num_count);
        context = this;
        // The import and both tasks are started before the polling thread begins reading the
        // application's counts.
        startBackgroundTasks();
        finishHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                goToMain();
                return false;
            }
        });
        new Thread(this).start();
    }

    /**
     * Leaves setup, once: the progress poll and Next can both call it. finished also stops the
     * background animation thread.
     */
    public void goToMain() {
        if (finished) return;
        finished = true;
        // The call log count is stored before MainActivity starts.
        app.setCallLogCount(database.getLogDao().count());
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("old_version", oldVersion);
        startActivity(intent);
        // The version is stored before finish, so onStop finds it nonzero and neither clears the
        // tables nor exits.
        RenvaNixApplication.setVersion(versionCode);
        finish();
    }

    /**
     * Stores the default display's width through setDisplayPosition and its height through
     * setDisplayMode in a new display row.
     */
    public void recordScreenSize() {
        RenvaNixDisplay display = new RenvaNixDisplay();
        Display mdisp = getWindowManager().getDefaultDisplay();
        Point mdispSize = new Point();
        mdisp.getSize(mdispSize);
        int maxX = mdispSize.x;
        int maxY = mdispSize.y;
        display.setDisplayPosition(maxX);
        display.setDisplayMode(maxY);
        database.getDisplayDao().insert(display);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Reread from storage rather than taken from the field, so it reflects a setVersion made
        // by goToMain. For example, pressing Home during setup leaves it at 0, so the tables are
        // cleared, the process ends and the next launch runs setup again.
        int oldVersion = RenvaNixApplication.getVersion();
        if(oldVersion == 0){
            Log.d(tag,"이쪽에 걸린거냐?");
            resetTables();
            finish();
            System.exit(0);
        }
        super.onStop();
    }

    /**
     * Deletes every row from thirteen tables, including all five that DefaultDataTask seeds and
     * the contact and call log tables.
     */
    public void resetTables(){
        database.getContactsDao().deleteAll();
        database.getAddrDao().deleteAll();
        database.getBadgeDao().deleteAll();
        database.getLogDao().deleteAll();
        database.getRatingOptionDao().deleteAll();
        database.getEmailDao().deleteAll();
        database.getNumberDao().deleteAll();
        database.getBellOptionDao().deleteAll();
        database.getDeleteDao().deleteAll();
        database.getServiceCheckDao().deleteAll();
        database.getDisplayDao().deleteAll();
        database.getGameOptionDao().deleteAll();
        database.getCallCardDao().deleteAll();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press reaching the activity is reported as handled, so Back cannot close
        // setup.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return true;
        }
    }

    public void startBackgroundTasks() {
        // importContacts is called on the UI thread first. Both tasks then go to
        // THREAD_POOL_EXECUTOR, so they run in parallel instead of one after the other on the
        // default serial executor, and their completion order is not fixed.
        new ContactImporter(this).importContacts(database, null);
        new DefaultDataTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, database);
        new SyncProgressTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, database);
    }


    // 하단 dots
    private void updateDots(int position) {
        // Rebuilds every dot on each call. For position 1, all dots take inactive color 1 and dot
        // 1 then takes active color 1, so both color arrays need an entry for each page position.
        dotViews = new TextView[slideLayouts.length];
        int[] activeDotsColors = getResources().getIntArray(R.array.array_dot_active);
        int[] defaultDotsColors = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(defaultDotsColors[position]);
            dotsLayout.addView(dotViews[i]);
        }
        // Guards the indexing when there are no slides.
        if (dotViews.length > 0) {
            dotViews[position].setTextColor(activeDotsColors[position]);
        }
    }
    private int getRelativePosition(int increment) {
        return viewPager.getCurrentItem() + increment;
    }

    //  ViewPager 리스너
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // changing the next button text
            if (position < slideLayouts.length) {
                // still pages are left
                updateDots(position);
            }
            // On the last page Next is relabeled to start and Skip is hidden; earlier pages
            // restore the next label and Skip.
            if (position == slideLayouts.length - 1) {
                // last page
                if(app.isLocked()){
                    btnNext.setClickable(true);
                }else{
                    btnNext.setClickable(true);
                }
                btnNext.setText(getString(R.string.start));
                btnSkip.setVisibility(View.GONE);
            } else {
                btnNext.setClickable(true);
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to apply the status bar
            // color set next.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void requestMissingPermissions() {
        // Next stays disabled until onRequestPermissionsResult re-enables it, which it does
        // whether or not the permissions were granted.
        btnNext.setClickable(false);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if(!((checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY) == PackageManager.PERMISSION_GRANTED))){  // 거부 되어있다면
                // The array order fixes the result indexes 0 to 13 checked in
                // onRequestPermissionsResult, so both must change together.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.WAKE_LOCK, android.Manifest.permission.INTERNET, android.Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_NOTIFICATION_POLICY},
                        permissionRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Results follow the request order. Only when all 14 are granted do the progress area
            // and slides appear; otherwise the permission page stays and Next can retry.
            case permissionRequestCode: {
                // an interrupted request delivers no results
                if (grantResults.length >= 14
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED
                        && grantResults[4] == PackageManager.PERMISSION_GRANTED
                        && grantResults[5] == PackageManager.PERMISSION_GRANTED
                        && grantResults[6] == PackageManager.PERMISSION_GRANTED
                        && grantResults[7] == PackageManager.PERMISSION_GRANTED
                        && grantResults[8] == PackageManager.PERMISSION_GRANTED
                        && grantResults[9] == PackageManager.PERMISSION_GRANTED
                        && grantResults[10] == PackageManager.PERMISSION_GRANTED
                        && grantResults[11] == PackageManager.PERMISSION_GRANTED
                        && grantResults[12] == PackageManager.PERMISSION_GRANTED
                        && grantResults[13] == PackageManager.PERMISSION_GRANTED) {
                    progress_layout.setVisibility(LinearLayout.VISIBLE);
                    showSlides();
                }
                btnNext.setClickable(true);
                return;
            }
        }
    }

    @Override
    public void run() {
        // Polls app.getSyncedCount() every 100 ms until it reaches the total read once from
        // app.getSyncTotal(). For example, with a total of 250 and 120 synced, the bar shows 120
        // of 250. With a total of 0 the loop never runs and finishHandler is never triggered.
        syncedCount = 0;
        final int total = app.getSyncTotal();

        while (syncedCount < total) {
            syncedCount = app.getSyncedCount();

            try {
                // Each pass waits 100 ms between reading the count and posting the UI update.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the syncedCount field when it runs, so it shows the
                    // latest count rather than the one read in that pass.
                    syncProgressBar.setMax(total);
                    syncCountText.setText(String.valueOf(syncedCount) + getString(R.string.Classifying_Total) +
                            String.valueOf((int) syncProgressBar.getMax()) + getString(R.string.Classifying_contacts));
                    syncProgressBar.setProgress(syncedCount);

                    if (syncedCount == total) {
                        btnNext.setClickable(true);
                        syncCountText.setText(String.valueOf((int) syncProgressBar.getMax()) + getString(R.string.Contacts_Sort_Out_Completed));
                        // The one-second delay keeps the completion text on screen before goToMain
                        // runs.
                        finishHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            });
        }
    }

    /**
     * Creates the Handler on the calling thread, the UI thread when reached from instantiateItem,
     * so image changes run there. The worker posts indexes 1, 2, 3, then resets i to 0 so the
     * increment restarts at 1, sleeping one second per step. It stops after the first message sent
     * once finished is true.
     */
    public void startRoundImageAnimation() {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int position = msg.what;
                roundImage.setImageResource(backgroundDrawables[position]);
                return true;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i < backgroundDrawables.length; i++) {
                    handler.sendEmptyMessage(i);
                    if (finished) { break; } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (i == backgroundDrawables.length - 1) {
                            i = 0;
                        }
                    }
                }
            }
        }).start();
    }

    // welcome slides pageradapter
    public class SlidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without attaching and then added by hand, and the view itself
            // is the page key that isViewFromObject compares by identity.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(slideLayouts[position], container, false);
            container.addView(view);

            // Only the layout containing bg_screen1 starts the background animation and makes the
            // dots bar fully transparent. The animation starts once: a re-created page takes over
            // the running one through roundImage.
            if (view.findViewById(R.id.bg_screen1) != null) {
                boolean animating = roundImage != null;
                roundImage = (ImageView) view.findViewById(R.id.welcome_roundImage);
                dotsLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                if (!animating) startRoundImageAnimation();
            }
            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
