/*
 * Binds call log entries to cards in a RecyclerView and looks up each entry's contact and phone
 * number in the local database while binding. It also runs a multi-select mode on top of the list.
 * A long press on a card, the dial icon, the photo or the long-touch area enters selection mode
 * and simulates a tap on the photo; when the photo's flip animation ends, that entry's checked
 * state toggles. Selection lives in checkedStates keyed by call log id, with selectedCount and
 * selectedIds beside it. The count reaching 1 or falling to 0 switches the main activity's bottom
 * navigation, and each toggle pushes the id list to the application. The loaded list is also
 * published to the application on each set or append.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.DetailPackage.DetailActivity;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.contacts.DrawableFactory;
import co.renvanix.android.renvanix.contacts.TimeFormatter;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsNumberDao;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.PhoneNumber;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private RenvaNixApplication application;
    private LetsContactsDao contactsDao;
    private LetsNumberDao numbersDao;
    private ContactFormatter helper;
    private List<RenvaNixLog> callLogs;
    /**
     * Checked flag per call log id; bindItem adds a false entry for every id it binds, so the
     * Boolean reads in the click handlers find a value.
     */
    private HashMap<Integer, Boolean> checkedStates;
    /**
     * Number of true entries in checkedStates, kept in step by the flip animation handler;
     * reaching 1 and returning to 0 trigger the bottom navigation switches.
     */
    private int selectedCount;
    /**
     * These are the selected ids as decimal strings, in selection order. Every change is pushed to
     * the application with setSelectedIds.
     */
    private ArrayList<String> selectedIds;
    private MainActivity mainActivity;
    private TimeFormatter dateTimeFormatter;
    private String tag = getClass().getName();
    /**
     * Any long press sets this, and only resetSelection clears it; while it is true, taps on a
     * card or dial icon toggle selection instead of opening details or calling.
     */
    private boolean inSelectionMode = false;

    public CallLogRecyclerAdapter(Context context) {
        this.context = context;
        helper = new ContactFormatter();
        application = RenvaNixApplication.getInstance();
        contactsDao = application.getDatabase().getContactsDao();
        numbersDao = application.getDatabase().getNumberDao();
        checkedStates = new HashMap<Integer, Boolean>();

        callLogs = new ArrayList<RenvaNixLog>();
        selectedIds = new ArrayList<String>();
        checkedStates = new HashMap<>();
        dateTimeFormatter = new TimeFormatter();
    }

    /**
     * Replaces the whole list, then clears all selection through resetSelection, which also
     * rebinds every row.
     */
    public void setCallLogs(List<RenvaNixLog> callLogs) {
        this.callLogs = callLogs;
        application.setCallLogList(callLogs);
        resetSelection();
    }

    /**
     * Appends to the current list and keeps the selection; callers must notify the inserted range
     * themselves, as appendToAdapter does.
     */
    public void addCallLogs(List<RenvaNixLog> listCallLogs) {
        this.callLogs.addAll(listCallLogs);
        application.setCallLogList(callLogs);
    }

    // reset the selection state
    public void resetSelection() {
        //reset map
        checkedStates.clear();
        //reset ArrayList
        selectedIds.clear();
        // Leaving selection mode here means the next card tap opens details again instead of
        // toggling.
        selectedCount = 0;
        inSelectionMode = false;
        notifyDataSetChanged();
    }

    public void setMainActivity(MainActivity ma) {
        this.mainActivity = ma;
    }

    /**
     * Holds one row's views; the constructor binds every annotated field from the row view, so all
     * are set once construction returns.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.call_company)
        LinearLayout call_company;

        @BindView(R.id.call_item_organization)
        TextView call_item_organization;

        @BindView(R.id.call_item_title)
        TextView call_item_title;

        @BindView(R.id.call_imageBase)
        LinearLayout call_imageBase;

        @BindView(R.id.call_imageView)
        ImageView call_imageView;

        @BindView(R.id.call_item_name)
        TextView call_item_name;

        @BindView(R.id.call_img_calltype)
        ImageView call_img_calltype;

        @BindView(R.id.call_item_date)
        TextView call_item_date;

        @BindView(R.id.call_cardview)
        CardView call_cardview;

        @BindView(R.id.call_item_imgDial)
        ImageView call_item_imgDial;

        @BindView(R.id.call_log_layout)
        LinearLayout call_log_layout;

        @BindView(R.id.call_info_layout)
        LinearLayout call_info_layout;

        @BindView(R.id.call_longTouch)
        LinearLayout call_longTouch;

        @BindView(R.id.call_relative_memo)
        RelativeLayout call_relative_memo;

        @BindView(R.id.call_item_number)
        TextView call_item_number;

        public ListItemViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Delegates to the base class, which reports no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * All rows share the base class's single view type, so onCreateViewHolder can ignore viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public ListItemViewHolder createListItemViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calllog_item_layout, parent, false);

        return new ListItemViewHolder(rootView);
    }

    /**
     * Binds one row completely, since holders are recycled and any view property left unset could
     * still hold an earlier row's value. It reads the log at position and runs two unique()
     * database lookups on the calling thread: the contact by contactsId and the number by
     * numberId. It also loads the photo there. Listeners capture this bind's holder, contact,
     * phone number and bitmap, and the photo view's id is set to the log id so handlers can find
     * the checked state of the entry the holder currently shows.
     */
    public void bindItem(final ListItemViewHolder holder, int position) {
        final RenvaNixLog callLog = callLogs.get(position);
        // Only below API 21 does the layout get the cardborder background; from 21 on the layout's
        // own background stays.
        if (Build.VERSION.SDK_INT < 21) {
            holder.call_log_layout.setBackgroundResource(R.drawable.cardborder);
        }
        // Seeds a false entry the first time a log id is bound, so the Boolean reads further down
        // never unbox null.
        if (!checkedStates.containsKey(callLog.getId().intValue())) {
            checkedStates.put(callLog.getId().intValue(), false);
        }
        // entries without a stored contact are not bound, and their card, which may still hold an
        // earlier row's name and taps, is hidden
        final Contact contact = contactsDao.queryBuilder().where(LetsContactsDao.Properties.Id.eq(callLog.getContactsId())).unique();
        holder.itemView.setVisibility(contact == null ? View.GONE : View.VISIBLE);
        if (contact == null) return;
        // Private-number contacts get no dial button; INVISIBLE keeps its space, so the row layout
        // does not shift.
        if (contact.getName().equals(context.getString(R.string.privateNumber))) {
            holder.call_item_imgDial.setVisibility(View.INVISIBLE);
        } else {
            holder.call_item_imgDial.setVisibility(View.VISIBLE);
        }

        //implement long click to invoke selection
        holder.call_cardview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inSelectionMode = true;
                //assume this performs a single tap
                holder.call_imageView.performClick();
                return true;
            }
        });

        holder.call_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a card tap toggles selection; otherwise it opens the detail
                // screen for this contact, with SINGLE_TOP so an instance already on top is
                // reused.
                if (inSelectionMode) {
                    holder.call_imageView.performClick();
                } else {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("contacts_id", contact.getId().intValue());
                    context.startActivity(intent);
                }
            }
        });
        // The name is set again further down, where names of contacts without a device contact id
        // are formatted as phone numbers.
        if (contact.getName() != null) {
            holder.call_item_name.setText(contact.getName());
        }
        // bitmap is null when the contact has no photo id or the stream cannot be read or decoded,
        // which selects the placeholder branches below.
        final Bitmap bitmap = loadContactPhoto(contact.getPhotoId(), context);
        final PhoneNumber phoneNumber = numbersDao.queryBuilder().where(LetsNumberDao.Properties.Id.eq(callLog.getNumberId())).unique();
        holder.call_item_imgDial.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inSelectionMode = true;
                //assume this performs a single tap
                holder.call_imageView.performClick();
                return true;
            }
        });
        holder.call_item_imgDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSelectionMode) {
                    holder.call_imageView.performClick();
                } else {

                    // Places the call directly with ACTION_CALL; if startActivity throws
                    // SecurityException, it is only logged and the tap has no further effect.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.getNumber()));
                    try {
                        context.startActivity(callIntent);
                    } catch (SecurityException ex4) {
                        ex4.printStackTrace();
                    }
                }
            }
        });
        // The photo view's id serves as the key into checkedStates and as the value stored in
        // selectedIds; it is reassigned on every bind so a recycled holder points at its current
        // entry.
        holder.call_imageView.setId(callLog.getId().intValue());
        // Four cases, photo present or not times checked or not: checked rows show the check icon
        // and tinted card either way, and unchecked rows show the rounded photo or the empty
        // drawable.
        if (bitmap != null) {
            if (checkedStates.get(holder.call_imageView.getId()).booleanValue()) {
                holder.call_imageView.setBackgroundResource(R.drawable.ic_check_circle_bluegrey400_36dp);
                holder.call_imageBase.setBackgroundResource(helper.getGradationResId(contact.getRating()));
                holder.call_cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bluegrey50));
            } else {
                // The gradient background is set first because its intrinsic width and height are
                // the size the photo is scaled to on the next line.
                holder.call_imageBase.setBackgroundResource(helper.getGradationResId(contact.getRating()));
                holder.call_imageView.setBackground(DrawableFactory.makeRoundedDrawable(context.getResources(),
                        Bitmap.createScaledBitmap(bitmap, holder.call_imageBase.getBackground().getIntrinsicWidth(), holder.call_imageBase.getBackground().getIntrinsicHeight(), true)));
                // Colour 0 is fully transparent, which clears any tint left by an earlier checked
                // row in this holder.
                holder.call_cardview.setCardBackgroundColor(0);
            }
        } else {
            if (checkedStates.get(holder.call_imageView.getId()).booleanValue()) {
                holder.call_imageView.setBackgroundResource(R.drawable.ic_check_circle_bluegrey400_36dp);
                holder.call_imageBase.setBackgroundResource(helper.getGradationResId(contact.getRating()));
                holder.call_cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bluegrey50));
            } else {
                holder.call_imageView.setBackgroundResource(R.drawable.empty);
                holder.call_imageBase.setBackgroundResource(helper.getGradationResId(contact.getRating()));
                holder.call_cardview.setCardBackgroundColor(0);
            }
        }
        holder.call_imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inSelectionMode = true;
                //assume this performs a single tap
                holder.call_imageView.performClick();
                return true;
            }
        });
        holder.call_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode a tap on the photo does nothing.
                if (inSelectionMode) {
                    Animation flipAnim = AnimationUtils.loadAnimation(context, R.anim.flip_anim);
                    flipAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The toggle runs when the flip ends and reads the id from the view,
                            // so it acts on the entry the holder shows at that moment. Example: id
                            // 42 unchecked with selectedCount 0; the flip sets it true, the count
                            // becomes 1, bottom navigation is set to mode 2, and ["42"] is
                            // published. A second flip removes "42", drops the count to 0 and sets
                            // mode 1.
                            if (!checkedStates.get(holder.call_imageView.getId())) {
                                checkedStates.put(holder.call_imageView.getId(), true);
                                selectedCount++;
                                if (selectedCount == 1) {
                                    mainActivity.setBottomNavigationMode(2);
                                }
                                holder.call_cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bluegrey50));
                                holder.call_imageView.setBackgroundResource(R.drawable.ic_check_circle_bluegrey400_36dp);
                                String temp_id = String.valueOf(holder.call_imageView.getId());
                                selectedIds.add(temp_id);
                                application.setSelectedIds(selectedIds);
                            } else if (checkedStates.get(holder.call_imageView.getId()).booleanValue()) {
                                String temp_id = String.valueOf(holder.call_imageView.getId());
                                // Removes by value, so the decimal string must match the one added
                                // above; remove(Object) drops only the first equal element.
                                selectedIds.remove(temp_id);
                                application.setSelectedIds(selectedIds);
                                holder.call_cardview.setCardBackgroundColor(0);
                                selectedCount--;
                                if (selectedCount == 0) {
                                    mainActivity.setBottomNavigationMode(1);
                                }
                                // Restores the same face an unchecked bind gives: the scaled
                                // rounded photo, or the empty drawable.
                                if (bitmap != null) {
                                    holder.call_imageView.setBackground(DrawableFactory.makeRoundedDrawable(context.getResources(),
                                            Bitmap.createScaledBitmap(bitmap, holder.call_imageBase.getBackground().getIntrinsicWidth(), holder.call_imageBase.getBackground().getIntrinsicHeight(), true)));
                                } else {
                                    holder.call_imageView.setBackgroundResource(R.drawable.empty);
                                }
                                checkedStates.put(holder.call_imageView.getId(), false);
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    holder.call_imageView.startAnimation(flipAnim);
                }
            }
        });

        // Set initial values
        if (contact.getContactId() != null) {
            holder.call_item_name.setText(contact.getName());
        } else {
            if (contact.getName().equals(context.getString(R.string.privateNumber))) {
                holder.call_item_name.setText(contact.getName());
            } else {
                holder.call_item_name.setText(helper.formatPhoneNumber(context, contact.getName()));
            }

        }
        // A recycled holder may have had the company row hidden; it is shown again here and hidden
        // below only when both organization and title are null.
        if (holder.call_company.getVisibility() == View.GONE) {
            holder.call_company.setVisibility(View.VISIBLE);
        }

        // The second line shows the formatted phone number for contacts with a device contact id,
        // or else the memo flattened to one line; it is hidden when there is no memo.
        if (contact.getContactId() != null) {
            holder.call_relative_memo.setVisibility(View.VISIBLE);
            holder.call_item_number.setText(helper.formatPhoneNumber(context, phoneNumber.getNumber()));
        } else {
            if (contact.getMemo() != null && contact.getMemo().length() != 0) {
                if (holder.call_relative_memo.getVisibility() == View.GONE) {
                    holder.call_relative_memo.setVisibility(View.VISIBLE);
                }
                // Fresh WRAP_CONTENT parameters replace whatever the number view had, so the memo
                // text sizes to its content.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                holder.call_item_number.setLayoutParams(params);
                holder.call_item_number.setText(contact.getMemo().replace("\n", " "));
            } else {
                holder.call_relative_memo.setVisibility(View.GONE);
            }
        }
        // organization and title; the company row is hidden when both are null
        if (contact.getOrganization() != null && contact.getTitle() != null) {
            holder.call_item_organization.setVisibility(View.VISIBLE);
            holder.call_item_title.setVisibility(View.VISIBLE);
            // splitOrgAndTitle divides the two strings using the organization view's text size;
            // both values are trimmed without a null check, so the map has to contain both keys.
            HashMap<String, String> map = helper.splitOrgAndTitle(contact.getOrganization(), contact.getTitle(), holder.call_item_organization.getTextSize());
            holder.call_item_organization.setText((String) map.get("organization").trim());
            holder.call_item_title.setText((String) map.get("title").trim());
            holder.call_item_title.setBackgroundResource(R.drawable.cardborder);
            holder.call_item_organization.setBackgroundResource(R.drawable.cardborder);
        } else {
            if (contact.getOrganization() != null) {
                holder.call_item_organization.setVisibility(View.VISIBLE);
                holder.call_item_organization.setText(helper.truncateToWidth(contact.getOrganization(), holder.call_item_organization.getTextSize()).trim());
                // Overwrites the hidden title's text so that no value from an earlier row stays in
                // it.
                holder.call_item_title.setText("    ");
                holder.call_item_title.setVisibility(View.GONE);
                holder.call_item_organization.setBackgroundResource(R.drawable.cardborder);
            } else {
                if (contact.getTitle() != null) {
                    holder.call_item_title.setVisibility(View.VISIBLE);
                    holder.call_item_title.setText(helper.truncateToWidth(contact.getTitle(), holder.call_item_title.getTextSize()).trim());
                    holder.call_item_organization.setText("     ");
                    holder.call_item_organization.setVisibility(View.GONE);
                    holder.call_item_title.setBackgroundResource(R.drawable.cardborder);
                } else {
                    holder.call_company.setVisibility(View.GONE);
                }
            }
        }
        // The name is vertically centred when neither the company row nor the memo line shows, and
        // bottom-aligned otherwise.
        if (holder.call_company.getVisibility() == View.GONE && holder.call_relative_memo.getVisibility() == View.GONE) {
            holder.call_item_name.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            holder.call_item_name.setGravity(Gravity.BOTTOM);
        }
        // Call type picks the icon and name colour. Missed calls and any unlisted type use the
        // missed icon and opaque red (-65536 is 0xFFFF0000). Outgoing and incoming use opaque
        // black (-16777216 is 0xFF000000). The rejected branch sets icon and colour but leaves the
        // icon's visibility as it was.
        if (callLog.getCallType().intValue() == CallLog.Calls.MISSED_TYPE) {
            holder.call_img_calltype.setVisibility(View.VISIBLE);
            holder.call_img_calltype.setImageResource(R.drawable.ic_call_missed_f44336_18dp);
            holder.call_item_name.setTextColor(-65536);
        } else if (callLog.getCallType().intValue() == CallLog.Calls.OUTGOING_TYPE) {
            holder.call_img_calltype.setVisibility(View.VISIBLE);
            holder.call_img_calltype.setImageResource(R.drawable.ic_call_made_bluegrey200_18dp);
            holder.call_item_name.setTextColor(-16777216);
        } else if (callLog.getCallType().intValue() == CallLog.Calls.INCOMING_TYPE) {
            holder.call_img_calltype.setVisibility(View.VISIBLE);
            holder.call_img_calltype.setImageResource(R.drawable.ic_call_received_bluegrey200_18dp);
            holder.call_item_name.setTextColor(-16777216);
        } else if (callLog.getCallType().intValue() == CallLog.Calls.REJECTED_TYPE) {
            holder.call_item_name.setTextColor(-16777216);
            holder.call_img_calltype.setImageResource(R.drawable.ic_do_not_disturb_alt_bluegrey200_18dp);
        } else {
            holder.call_img_calltype.setVisibility(View.VISIBLE);
            holder.call_img_calltype.setImageResource(R.drawable.ic_call_missed_f44336_18dp);
            holder.call_item_name.setTextColor(-65536);
        }
        holder.call_longTouch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inSelectionMode = true;
                //assume this performs a single tap
                holder.call_imageView.performClick();
                return true;
            }
        });
        // formatCallDate returns a map whose date and time entries are joined with a space; the
        // dial button's image is chosen from the call's relative time.
        HashMap<String, String> dateTime = dateTimeFormatter.formatCallDate(callLog.getCallTime());
        holder.call_item_date.setText(dateTime.get("date") + " " + dateTime.get("time"));
        holder.call_item_imgDial.setImageResource(TimeFormatter.getDateIconResId(TimeFormatter.formatRelativeTime(callLog.getCallTime().longValue())));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ListItemViewHolder instances.
        bindItem((ListItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createListItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setCallLogs(null), reports 0 rows.
        return callLogs != null ? callLogs.size() : 0;
    }

    /**
     * Reads a contact photo from the Contacts provider by appending photoId to the Data content
     * URI and decoding the stream. A null id, or one that trims to "0", returns null without a
     * query. A failure to open the stream is logged and also yields null, as does a stream that
     * cannot be decoded, so callers only need a null check.
     */
    public static Bitmap loadContactPhoto(String photoId, Context c) {
        if (photoId == null || photoId.trim().equals("0")) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, photoId);
        Bitmap bitmap = null;
        try {
            InputStream input = c.getContentResolver().openInputStream(uri);
            if (input != null) {
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }
}
