/*
 * Shows a draggable card over other apps for the phone number passed in the start intent. The card
 * is filled from the local database with name, organization, title, memo, photo and a rating-based
 * gradient, or with placeholder texts when the number is unknown. onCreate builds the window
 * parameters and the view once and, from the stored purchase state, decides whether to load an ad.
 * onStartCommand attaches the card and calls loadCall for each intent. The card's position lives
 * in a single call-card row that loadCall reads and the drag listener writes. The dismissed flag
 * is set whenever the user or the delayed removal closes the card, and it stops later starts and
 * onDestroy's timers from touching the card again.
 */
package co.renvanix.android.renvanix.ServicePackage;


import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.contacts.DrawableFactory;
import co.renvanix.android.renvanix.billing.ProStatus;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixCallCard;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.PhoneNumber;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.InputStream;

public class CallCardService extends Service implements View.OnClickListener {
    //=============bindview==================
    @BindView(R.id.call_number)
    TextView tv_call_number;
    @BindView(R.id.callcard_memo)
    EditText callcard_memo;
    @BindView(R.id.callcard_close)
    TextView callcard_close;
    @BindView(R.id.call_name)
    TextView call_name;
    @BindView(R.id.callcard_organization)
    TextView callcard_organization;
    @BindView(R.id.callcard_title)
    TextView callcard_title;
    @BindView(R.id.callcard_change)
    TextView callcard_change;
    @BindView(R.id.callcard_openapp)
    Button callcard_openapp;
    @BindView(R.id.callcard_count)
    TextView callcard_count;
    @BindView(R.id.call_imageView3)
    ImageView callcard_circle;
    @BindView(R.id.circle_bg)
    LinearLayout circle_bg;


    //=============non-binding===============
    protected View cardView;
    /**
     * Shared by onCreate, loadCall and the drag listener; its x and y are the card's current
     * offset and are the values that get saved.
     */
    WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private DaoSession daoSession;
    private String callNumber;

    /**
     * Once true it stays true for this instance: onStartCommand no longer adds the card and
     * onDestroy's delayed runnables skip removal.
     */
    private boolean dismissed = false;
    /**
     * Only loadCall assigns it, and only to true, when no phone record matches the number.
     */
    private boolean newCall = false;
    /**
     * Switches the change button between starting a memo edit and saving it.
     */
    private boolean editing = false;

    private Contact currentContact;
    private InputMethodManager inputMethodManager;
    /**
     * The single call-card row; it is fetched with unique(), so the table is expected to hold at
     * most one row.
     */
    private RenvaNixCallCard savedPosition;
    /**
     * Keeps its value from a previous start when a later intent has no number, because loadCall
     * only reassigns it for a non-empty number.
     */
    private PhoneNumber phoneRecord;
    private String className = this.getClass().getName();
    private ContactFormatter numberFormatter;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        daoSession = RenvaNixApplication.getInstance().getDatabase();

        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Full width and wrapped height. FLAG_NOT_TOUCH_MODAL passes touches outside the card to
        // the windows behind it, and FLAG_WATCH_OUTSIDE_TOUCH still reports them to the card as
        // ACTION_OUTSIDE.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        // Starts the card 500 pixels above its default vertical position; this y is what gets
        // stored as the first saved position.
        layoutParams.y -= 500;
        // On API 24 and above, once overlay permission is granted, the window type is switched;
        // otherwise the toast type from the constructor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Settings.canDrawOverlays(this)) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        cardView = inflater.inflate(R.layout.callcard_layout, null);
        // Purchase state comes from the "VER" preferences; the defaults, purchaseState 1 and
        // autoRenewing false, count as not ad-free.
        SharedPreferences prefs = getSharedPreferences("VER", MODE_PRIVATE);


        ProStatus status = new ProStatus();
        status.setAutoRenewing(prefs.getBoolean("autoRenewing", false));
        status.setPurchaseState(prefs.getInt("purchaseState", 1));

        // Ads load unless purchaseState is 0 and the subscription auto-renews; for example,
        // purchaseState 0 with autoRenewing false still shows ads.
        if (!(status.getPurchaseState() == 0 && status.isAutoRenewing())) {

            MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
            AdView mAdView = (AdView) cardView.findViewById(R.id.adView);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AppLogger.getInstance().log("정상적으로 불러왔다.");
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    AppLogger.getInstance().log("실패 ="+i);
                    super.onAdFailedToLoad(i);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
            mAdView.loadAd(adRequest);
        }
        // Binding must follow inflation and come before the bound fields are used below; the ad
        // view is looked up directly because it is not a bound field.
        ButterKnife.bind(this, cardView);
        numberFormatter = new ContactFormatter();
        // The memo starts read-only; only the change button makes it focusable.
        callcard_memo.setFocusable(false);

        setupDragListener();

        callcard_openapp.setOnClickListener(this);
        callcard_close.setOnClickListener(this);
        callcard_change.setOnClickListener(this);


        // Hidden at first; onDestroy shows them when the countdown starts.
        callcard_change.setVisibility(View.INVISIBLE);
        callcard_count.setVisibility(View.INVISIBLE);

        callcard_memo.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on the memo closes the card; returning false lets other handlers still
                // receive the key event.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                    removeCardView();
                    dismissed = true;
                }
                return false;
            }

        });

    }

    @Override
    public void onDestroy() {
        // Stopping the service does not remove the card at once: if the user has not closed it, a
        // countdown appears and the card goes after 4 seconds.
        if (!dismissed) {
            callcard_change.setVisibility(View.VISIBLE);
            callcard_count.setVisibility(View.VISIBLE);
            if (newCall) {
                callcard_change.setVisibility(View.VISIBLE);
                callcard_count.setVisibility(View.VISIBLE);

                // Ticks every second from 5000 ms and shows whole seconds left, e.g. 3999 ms left
                // shows 3; the label is not updated while the memo has focus.
                new CountDownTimer(5000, 1000) {


                    public void onTick(long millisUntilFinished) {
                        if (!callcard_memo.isFocused()) {
                            callcard_count.setText(String.valueOf(millisUntilFinished / 1000));
                        }

                    }

                    public void onFinish() {
                    }
                }.start();
                final Handler handler = new Handler();
                // For an unknown caller the card is removed after 4 seconds even while the memo is
                // being edited.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!dismissed) {
                            removeCardView();
                            dismissed = true;
                        }
                    }
                }, 4000);
            } else {

                callcard_change.setVisibility(View.VISIBLE);
                callcard_count.setVisibility(View.VISIBLE);

                new CountDownTimer(5000, 1000) {


                    public void onTick(long millisUntilFinished) {
                        if (!callcard_memo.isFocused()) {
                            callcard_count.setText(String.valueOf(millisUntilFinished / 1000));
                        }

                    }

                    public void onFinish() {
                    }
                }.start();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For a known contact, removal is skipped while the memo has focus, so the
                        // card stays until the user closes it.
                        if (!dismissed && !callcard_memo.isFocused()) {
                            callcard_count.setText(R.string.Dismiss);
                            removeCardView();
                            dismissed = true;
                        }
                    }
                }, 4000);
            }


        }
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After any dismissal, later starts neither show the card again nor reload it.
        if (!dismissed) {

            //================= 인플레이트 뷰 부분 (뷰 전체 적용함)
            if (cardView.getParent() != null) {
                removeCardView();
            }
            windowManager.addView(cardView, layoutParams);
            loadCall(intent);

            if (!TextUtils.isEmpty(callNumber)){
                tv_call_number.setText(numberFormatter.formatPhoneNumber(getApplicationContext(),callNumber));

            }
        }
        // If the service is killed, the system restarts it with the last intent, so the card can
        // be rebuilt for the same number.
        return START_REDELIVER_INTENT;

    }

    private void loadCall(Intent intent) {
        // The number comes from the "call_number" extra; a null or empty value skips the lookup.
        callNumber = intent.getStringExtra("call_number");

        if (callNumber != null && callNumber.length() > 0) {
            phoneRecord = numberFormatter.findPhoneNumber(daoSession, callNumber);
        }

        // With no match, whether from this lookup or a null record carried over, the card shows
        // placeholders and the call counts as new.
        if (phoneRecord == null) {

            newCall = true;
            // No contact of an earlier start may take this caller's memo.
            currentContact = null;

            call_name.setText(R.string.first_call);
            callcard_memo.setHintTextColor(ContextCompat.getColor(this, R.color.grey600));
            callcard_organization.setText(R.string.organization);
            callcard_title.setText(R.string.title);
            callcard_circle.setImageResource(R.drawable.gradation_4);

            // A stored 0,0 counts as unset and is replaced by the current offset (x 0, y -500 on a
            // first run); any other stored value moves the card to that spot.
            savedPosition = daoSession.getCallCardDao().queryBuilder().unique();
            if (savedPosition.getX() == 0 && savedPosition.getY() == 0) {
                savedPosition.setX(layoutParams.x);
                savedPosition.setY(layoutParams.y);
                daoSession.getCallCardDao().update(savedPosition);
            } else {
                layoutParams.x = savedPosition.getX();
                layoutParams.y = savedPosition.getY();
                windowManager.updateViewLayout(cardView, layoutParams);
            }


        } else {

            // Looks up the contact by the phone record's contact id; a null result leaves whatever
            // the fields held before.
            currentContact = daoSession.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Id.eq(phoneRecord.getContactsId())).unique();
            savedPosition = daoSession.getCallCardDao().queryBuilder().unique();
            if (savedPosition.getX() == 0 && savedPosition.getY() == 0) {
                savedPosition.setX(layoutParams.x);
                savedPosition.setY(layoutParams.y);
                daoSession.getCallCardDao().update(savedPosition);
            } else {
                layoutParams.x = savedPosition.getX();
                layoutParams.y = savedPosition.getY();
                windowManager.updateViewLayout(cardView, layoutParams);
            }


            if (currentContact != null) {
                // Without a name, the formatted number becomes the name and the separate number
                // line is hidden.
                if (currentContact.getName() == null) {
                    call_name.setText(numberFormatter.formatPhoneNumber(getApplicationContext(),callNumber));
                    tv_call_number.setVisibility(View.INVISIBLE);
                } else {

                    call_name.setText(currentContact.getName());
                }
                Bitmap bitmap = loadContactPhoto(currentContact.getPhotoId(), getApplicationContext());
                if (currentContact.getMemo() == null) {
                    callcard_memo.setHintTextColor(ContextCompat.getColor(this, R.color.grey600));
                } else {
                    callcard_memo.setText(currentContact.getMemo());
                }
                if (currentContact.getTitle() == null) {
                    callcard_title.setText(R.string.title);
                } else {
                    callcard_title.setText(currentContact.getTitle());
                }
                if (currentContact.getOrganization() == null) {
                    callcard_organization.setText(R.string.organization);
                } else {
                    callcard_organization.setText(currentContact.getOrganization());
                }
                setGradientBackground(currentContact.getRating());

                if (bitmap != null) {
                                // Scales the photo to the intrinsic size of circle_bg's current
                                // background, set by setGradientBackground just above; a rating
                                // outside 0 to 3 leaves the layout's own background in place.
                                Bitmap mImage=Bitmap.createScaledBitmap(bitmap,circle_bg.getBackground().getIntrinsicWidth(),circle_bg.getBackground().getIntrinsicHeight(),true);
                    callcard_circle.setBackground(DrawableFactory.makeRoundedDrawable(getResources(), mImage));

                } else {
                    callcard_circle.setBackgroundResource(R.drawable.empty);
                }
            }
        }
    }

    /**
     * Reads the photo through the contacts data URI with photoId appended as a path segment; a
     * null id or "0" (after trimming) skips the read, and any exception is printed and gives null.
     */
    public Bitmap loadContactPhoto(String photoId, Context context) {
        Bitmap photo = null;
        if (photoId != null && !photoId.trim().equals("0")) {
            Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, photoId);
            try {

                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    photo = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return photo;
    }

    /**
     * Maps rating 0 to gradient 4 and ratings 1 to 3 to the gradients of the same number; any
     * other value leaves the background unchanged.
     */
    public void setGradientBackground(int gradation) {
        switch (gradation) {
            case 0:
                circle_bg.setBackgroundResource(R.drawable.card_gradation4);
                break;
            case 1:
                circle_bg.setBackgroundResource(R.drawable.card_gradation1);
                break;
            case 2:
                circle_bg.setBackgroundResource(R.drawable.card_gradation2);
                break;
            case 3:
                circle_bg.setBackgroundResource(R.drawable.card_gradation3);
                break;
        }

    }


    /**
     * WindowManager.removeView throws for a view that is not attached, so callers guard with
     * dismissed or a parent check.
     */
    public void removeCardView() {
        if (cardView != null && windowManager != null) {
            windowManager.removeView(cardView);
        }
    }

    /**
     * Offsets come from the raw screen positions at touch-down, so the card follows the finger
     * even though the card itself moves.
     */
    private void setupDragListener() {
        cardView.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float startRawX;
            private float startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: touch-down at raw y 800 with layout y -500, then a move to raw
                        // y 900, gives y -400.
                        layoutParams.x = startX + (int) (event.getRawX() - startRawX);
                        layoutParams.y = startY + (int) (event.getRawY() - startRawY);

                        if (cardView != null) {
                            windowManager.updateViewLayout(cardView, layoutParams);
                            // Each move event writes the new position to the database row, so the
                            // next start shows the card where it was dropped.
                            savedPosition.setX(layoutParams.x);
                            savedPosition.setY(layoutParams.y);
                            daoSession.getCallCardDao().update(savedPosition);
                        }
                        return true;
                }
                // Other actions, such as ACTION_OUTSIDE, are not consumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callcard_openapp:
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                startActivity(intent);

                if (!dismissed) {
                    removeCardView();
                    dismissed = true;
                }


                break;
            case R.id.callcard_close:
                if (!dismissed) {
                    removeCardView();
                    dismissed = true;
                }

                break;
            case R.id.callcard_change:

                // The first press makes the memo editable, puts the cursor at the end and opens
                // the keyboard; the label then reads save.
                if (!editing) {


                    callcard_memo.setFocusable(true);
                    callcard_memo.setFocusableInTouchMode(true);
                    callcard_memo.requestFocus();
                    callcard_memo.setSelection(callcard_memo.length());
                    inputMethodManager.showSoftInput(callcard_memo, 0);
                    editing = true;


                    callcard_change.setText(R.string.memo_save);

                } else {
                    // The memo is stored only when loadCall matched the number to a contact.
                    if (currentContact != null) {
                        currentContact.setMemo(callcard_memo.getText().toString());
                        daoSession.getContactsDao().update(currentContact);
                    }
                    // Saving closes the card whether or not there was a contact to take the memo.
                    removeCardView();
                    dismissed = true;
                }
                break;
        }
    }
}
