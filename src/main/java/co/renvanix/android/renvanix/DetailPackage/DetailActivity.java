/*
 * Shows one stored contact: header views with name, title, organization, photo, rating-coloured
 * background and memo; a two-page pager with an about page and a call-history page; and a toolbar
 * action that edits or adds the contact in the system contacts app. onCreate loads the contact
 * from the "contacts_id" extra and, only when it exists, registers a broadcast receiver, fills the
 * header and builds the pages. Editing is a round trip: the menu action writes a marker into the
 * single pending-action row and opens the system editor, and a later "update" broadcast reads that
 * marker, resets it and refreshes the screen. Tapping the header cycles the rating and saves it.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.contacts.DrawableFactory;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.PhoneNumber;
import co.renvanix.android.renvanix.db.CounterRecord;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppCompatActivity
{
    @BindView(R.id.detail_title)
    TextView titleText;
    @BindView(R.id.detail_organization)
    TextView organizationText;
    @BindView(R.id.detail_name)
    TextView detail_name;
    @BindView(R.id.user_image)
    ImageView user_image;
    @BindView(R.id.detail_tab)
    TabLayout detail_tab;
    @BindView(R.id.detail_pager)
    ViewPager detail_pager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_layout)
    LinearLayout user_layout;
    @BindView(R.id.detail_memo_text)
    TextView detail_memo_text;

    private Detail_spinner_fragment spinnerFragment;
    private Detail_view_fragment viewFragment;
    private List<android.support.v4.app.Fragment> fragments;
    private DetailPagerAdapter pagerAdapter;
    private android.content.BroadcastReceiver receiver;
    private android.content.IntentFilter filter;

    /**
     * Local database row for the shown contact; "update" and "call" broadcasts replace it, and the
     * click listeners read this field at click time.
     */
    private Contact contact;
    /**
     * Set only in onCreateOptionsMenu, to the edit or the add item depending on whether the
     * contact is linked to a system contact.
     */
    private MenuItem editItem;
    private RenvaNixApplication app;
    private Context context;
    /**
     * Local primary key of the contact; it changes after an add round trip, when the newly linked
     * row is looked up.
     */
    private int contactsId;
    /**
     * First row of the service-check table; its detail id marks the pending action: a positive
     * local id for an edit, -1 for an add, 0 for none.
     */
    private CounterRecord pendingAction;

    private ScrollDetailLayout scrollLayout;
    private Vibrator vibrator;

    private ContactFormatter avatarHelper;

    private String tag = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The status bar colour call exists only from API 21, so older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= 21)
        {
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        this.context = this;
        avatarHelper = new ContactFormatter();
        app = RenvaNixApplication.getInstance();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        /*Retrieve Contact Object from DB*/
        contactsId = getIntent().getExtras().getInt("contacts_id");
        // Looks the contact up by local primary key; unique() yields null when no row matches, and
        // the setup that needs a contact is then skipped.
        contact = app.getDatabase()
                .getContactsDao()
                .queryBuilder()
                .where(LetsContactsDao.Properties.Id.eq(contactsId))
                .limit(1)
                .unique();

        /*to check whether pending update action*/
        pendingAction = app.getDatabase()
                .getServiceCheckDao()
                .queryBuilder()
                .limit(1)
                .unique();

        // Without a contact no receiver is registered and the header and pages stay empty, while
        // the toolbar and scroll layout below are still set up.
        if(contact!=null) {
            listenForUpdates();
            populateViews();
            /*Fragment set up*/
            setupTabs();
        }

        setSupportActionBar(toolbar);
        // Clearing the title leaves the toolbar with no title text above the header.
        getSupportActionBar().setTitle(null);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        scrollLayout = (ScrollDetailLayout) findViewById(R.id.detail_layout);
        // The layout receives the display height in pixels, taken from the default display's size.
        scrollLayout.initialize(this, size.y);
    }

    public void listenForUpdates()
    {
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();

                //ignore broadcasts that carry no contacts_id
                if (action.equals("android.renvanix.bro"))
                {
                    // The "refresh" broadcast sent by the header click below carries no
                    // contacts_id, so this activity drops its own rating notices here.
                    if (intent.getIntExtra("contacts_id",-2) == -2) {
                        return;
                    }
                }

                /*Contact updated: re-retrieve it from the database and update the tab fragments accordingly*/
                if(action.equals("android.renvanix.bro"))
                {
                   String values = intent.getStringExtra("values");
                   if("update".equals(values))
                   {
                       // Clearing the DAO caches makes the queries below read the rows again
                       // instead of returning previously cached entity objects.
                       app.getDatabase().clearAllCaches();
                       pendingAction = app.getDatabase().getServiceCheckDao().queryBuilder().limit(1).unique();

                       // A positive id means the edit started from the menu has come back, so the
                       // marker is cleared and the -1 check fails; the else branch then reloads
                       // the contact by its unchanged local id.
                       if (pendingAction.getDetailId() > 0)
                       {
                           pendingAction.setDetailId(0);
                           app.getDatabase().getServiceCheckDao().update(pendingAction);
                       }
                       /* -1 marks a pending "add to contacts" action for a new entry */
                       if (pendingAction.getDetailId() == -1)
                       {
                           // The extra carries the system contact id of the newly added entry,
                           // matched against the ContactId column rather than the local key; it
                           // defaults to 0 if absent.
                           int newContactId = intent.getIntExtra("contacts_id", 0);
                           /*first need to refresh contact with this value, we are getting it from intent extra. */
                           contact = app.getDatabase()
                                   .getContactsDao()
                                   .queryBuilder()
                                   .where(LetsContactsDao.Properties.ContactId.eq(newContactId))
                                   .unique();
                           // Adopting the new row's local id makes later "call" and "update"
                           // broadcasts load the linked row.
                           contactsId = contact.getId().intValue();

                           app.getDatabase().getServiceCheckDao().update(pendingAction);
                           // The entry now has a system contact, so the action shows the edit
                           // icon; its click handler checks getContactId at click time and
                           // therefore opens the editor from now on.
                           editItem.setIcon(R.drawable.ic_edit_black_24dp);
                           /*set 0 for future pending actions*/
                           pendingAction.setDetailId(0);
                           // The saved marker ends as 0, so a later "update" broadcast takes the
                           // plain reload branch.
                           app.getDatabase().getServiceCheckDao().update(pendingAction);
                       }
                       else contact = app.getDatabase().getContactsDao().load(Long.valueOf(contactsId));

                       /**now populate fragments <--> contact changes*/
                       if(contact!=null)
                       {
                           // doInBackground does nothing, so the task only defers the fragment
                           // updates to onPostExecute on the main thread, after populateViews
                           // below has already refreshed the header.
                           new AsyncTask()
                           {
                               @Override
                               protected Object doInBackground(Object[] params)
                               {
                                   return null;
                               }

                               @Override
                               protected void onPostExecute(Object o)
                               {
                                   /*1. Spinner Fragment Update*/
                                   ArrayList<String> phones = new ArrayList<>();
                                   for (PhoneNumber item : contact.getPhoneNumbers())
                                   {
                                       String phone = item.getNumber();
                                       phones.add(phone);
                                   }
                                   // The spinner gets one entry per phone number in the order of
                                   // getPhoneNumbers(), so existing positions still index the same
                                   // list.
                                   spinnerFragment.setPhones(contact, phones);
                                   /*2. View Fragment Update*/
                                   viewFragment.showContact(contact);
                               }
                           }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                           /*3. Header views update*/
                           populateViews();
                       }
                   }
                   /*for calllog changes due to calls, only the spinner fragment needs an update*/
                   else if("call".equals(values))
                   {
                        // A new call changes only the call log, so the contact is reloaded by the
                        // current local id and only the call-history page is refreshed.
                        contact = app.getDatabase()
                                .getContactsDao()
                                .queryBuilder()
                                .where(LetsContactsDao.Properties.Id.eq(contactsId))
                                .unique();

                        spinnerFragment.setContact(contact);
                   }
                }
            }
        };

        //Register the broadcast
        filter = new IntentFilter("android.renvanix.bro");
        // only senders holding the app's signature permission (the app itself) reach it
        registerReceiver(receiver, filter, "co.renvanix.android.renvanix.permission.APP_BROADCAST", null);

    }

    public void populateViews()
    {
        // The card border is applied only when the value is non-null; an empty string still counts
        // as present.
        if (contact.getTitle() != null) titleText.setBackgroundResource(R.drawable.cardborder);
        if (contact.getOrganization() != null) organizationText.setBackgroundResource(R.drawable.cardborder);

        titleText.setText(contact.getTitle());
        organizationText.setText(contact.getOrganization());

        // The header background comes from the rating, using the same mapping that the click
        // handler below applies again after a change.
        user_layout.setBackgroundResource(avatarHelper.getGradationUnderscoreResId(contact.getRating()));

        // For an entry with no linked system contact, the name is passed through the phone-number
        // formatter; the private-number label is exempt and shown as stored.
        if(contact.getContactId() == null && !contact.getName().equals(context.getString(R.string.privateNumber)))
        {
            detail_name.setText(avatarHelper.formatPhoneNumber(context, contact.getName()));
        }
        else detail_name.setText(contact.getName());

        Bitmap image = loadPhoto(contact.getPhotoId(), context);
        if(image!=null)
        {
            // The photo is scaled to the intrinsic size of the rating background drawable and then
            // rounded.
            int profile_width = user_layout.getBackground().getIntrinsicWidth();
            int profile_height = user_layout.getBackground().getIntrinsicHeight();
            Drawable image_rounded = DrawableFactory.makeRoundedDrawable(getResources(), Bitmap.createScaledBitmap(image, profile_width, profile_height, true));
            user_image.setImageDrawable(image_rounded);
        }

        user_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                vibrator.vibrate(100);
                // The rating cycles 0 to 1 to 2 to 3 and back to 0; any other stored value, such
                // as 7 or -1, also resets to 0.
                switch(contact.getRating())
                {
                    case 0 :
                        contact.setRating(1);break;
                    case 1 :
                        contact.setRating(2);break;
                    case 2 :
                        contact.setRating(3);break;
                    default:
                        contact.setRating(0); break;
                }
                v.setBackgroundResource(avatarHelper.getGradationUnderscoreResId(contact.getRating()));

                AppLogger.getInstance().log(contact.getRating() + " rating ");

                // update() writes the new rating to the database before other screens are told to
                // reload.
                contact.update();
                //ask other screens to refresh
                context.sendBroadcast(new Intent("android.renvanix.bro").putExtra("values", "refresh"));
            }
        });

        /*Populate memo*/
        if(contact.getMemo()!= null && contact.getMemo().length()!=0)
        detail_memo_text.setText(contact.getMemo());
        else detail_memo_text.setText(null);
    }

    private void setupTabs()
    {
        // Page order must match the tab order below: page 0 is the details view under the about
        // tab, page 1 the call history.
        fragments = new ArrayList<android.support.v4.app.Fragment>();
        // Both fragments are created from the local primary key rather than from the loaded
        // entity.
        spinnerFragment = Detail_spinner_fragment.newInstance(contact.getId().longValue());
        viewFragment = Detail_view_fragment.newInstance(contact.getId().longValue());

        fragments.add(viewFragment);
        fragments.add(spinnerFragment);

        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), fragments);
        detail_pager.setAdapter(pagerAdapter);

        detail_tab.addTab(detail_tab.newTab().setText(R.string.about));
        detail_tab.addTab(detail_tab.newTab().setText(R.string.call_history));

        // Swiping the pager moves the selected tab through this listener, and tapping a tab moves
        // the pager through the listener below, so the two stay in step.
        detail_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener((detail_tab)));
        detail_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Both cases set the pager to the tab's own position; a tab at any other position
                // is ignored.
                switch (tab.getPosition())
                {
                    case 0:
                        detail_pager.setCurrentItem(tab.getPosition());
                        break;
                    case 1:
                        detail_pager.setCurrentItem(tab.getPosition());
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        /*Edit and Add toolbar button*/
        /*Edit for existing contact, add for new entry number*/
        if(contact != null && !contact.getName().equals(context.getString(R.string.privateNumber)))
        {
            // A contact linked to a system contact gets the edit action; an unlinked number gets
            // the add action.
            if (contact.getContactId() != null) {
                getMenuInflater().inflate(R.menu.sub_menu, menu);
                editItem = menu.findItem(R.id.menu_edit);
            } else {
                getMenuInflater().inflate(R.menu.sub_menu_add, menu);
                editItem = menu.findItem(R.id.menu_add);
            }

            editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The service is started, with extra "main" set to "service", before either
                    // editor opens.
                    Intent intent = new Intent(context, RenvaNixService.class).putExtra("main", "service");
                    context.startService(intent);

                    if (contact.getContactId() != null) {
                        /* store the contact whose edit action is pending */
                        pendingAction.setDetailId(contactsId);
                        // Saving a positive marker tells the receiver, on the next "update"
                        // broadcast, to clear it and reload by local id.
                        app.getDatabase().getServiceCheckDao().update(pendingAction);
                        // The editor is opened on the people content URI with the trimmed system
                        // contact id appended.
                        Intent viewIntent = new Intent(Intent.ACTION_EDIT, android.net.Uri.parse("content://contacts/people/" + contact.getContactId().trim()));
                        startActivity(viewIntent);
                    } else {
                       /* mark a pending add action for a new entry */
                        pendingAction.setDetailId(-1);
                        // The -1 marker makes the next "update" broadcast look the contact up by
                        // the system contact id carried in its extra.
                        app.getDatabase().getServiceCheckDao().update(pendingAction);
                        Intent intent_add = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
                        intent_add.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                        // The insert form is pre-filled with the first stored number, plus
                        // company, job title and notes where each is non-null.
                        intent_add.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getPhoneNumbers().get(0).getNumber());
                        if (contact.getOrganization() != null)
                            intent_add.putExtra(ContactsContract.Intents.Insert.COMPANY, contact.getOrganization());
                        if (contact.getTitle() != null)
                            intent_add.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contact.getTitle());
                        /*include memo*/
                        if (contact.getMemo() != null)
                            intent_add.putExtra(ContactsContract.Intents.Insert.NOTES, contact.getMemo());
                        startActivity(intent_add);
                    }
                    // Returning false leaves the click unconsumed, so normal menu-item handling
                    // still runs after this listener.
                    return false;
                }});
        }
       // Returning true shows the menu even when nothing was inflated for a missing or
       // private-number contact.
       return true;
    }

    @Override
    protected void onDestroy()
    {
        //unRegister the broadcast (registered only when the contact was found)
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    public Bitmap loadPhoto(String photoId, Context context)
    {
        Bitmap photo = null;
        // A null id, or one equal to "0" after trimming, means there is no photo and null is
        // returned.
        if(photoId != null && !photoId.trim().equals("0"))
        {
            // The photo is read through the contacts Data URI, with the photo id appended as the
            // row id.
            Uri photoUri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, photoId);
            try
            {
                InputStream input = context.getContentResolver().openInputStream(photoUri);

                if (input != null)
                {
                    photo = BitmapFactory.decodeStream(input) ;
                    input.close();
                }
            }
            catch(Exception ex)
            {
                // Any failure while opening or decoding the stream is logged and yields null,
                // leaving the image view unchanged.
                ex.printStackTrace();
            }
        }
        return photo;
    }
}
