/*
 * Shows contact cards in a RecyclerView and handles tapping, long-press selection and memo editing
 * on each card. Loaded pages build up in contacts, and that same list object is handed to the
 * application. shownContacts points either at contacts or at a separate search list, and every
 * switch between them clears the selection. Each bind queries the database for the contact's
 * latest call and sets the card's listeners. Selection changes happen after the photo's flip
 * animation ends. They update checkedStates, selectedCount and selectedIds, push the ids to the
 * application and switch MainActivity's bottom navigation, so setMainActivity must be called
 * before any card can be selected.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.CallLog;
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

import co.renvanix.android.renvanix.DetailPackage.DetailActivity;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.contacts.DrawableFactory;
import co.renvanix.android.renvanix.contacts.TimeFormatter;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixLogDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contact cards of tabs 0 (contacts by last call, addContacts) and 1 (phone contacts,
 * addPhoneContacts). The loaded pages are kept in contacts, which the application holds as its
 * record or contact list; a search shows another list until restoreList. Selection is keyed by the
 * contact id, as CallLogRecyclerAdapter keys it by the call log id.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private DaoSession daoSession;
    private RenvaNixApplication application;
    private ContactFormatter helper;
    private TimeFormatter dateTimeFormatter;
    private List<Contact> contacts;
    private List<Contact> shownContacts;
    /**
     * Keyed by the contact's database id, not by row position, so a selection stays on the same
     * contact when rows scroll or are recycled. onBindViewHolder adds each key as false the first
     * time that contact is bound.
     */
    private HashMap<Integer, Boolean> checkedStates;
    /**
     * Counts the true entries in checkedStates. Its step from 0 to 1 and from 1 to 0 switches the
     * bottom navigation mode.
     */
    private int selectedCount;
    /**
     * The same selection as decimal id strings. The whole list is handed to the application after
     * every toggle.
     */
    private ArrayList<String> selectedIds;
    private MainActivity mainActivity;
    /**
     * Turned on by a long press and turned off when the count drops back to zero or the selection
     * is reset. While it is on, tapping a card toggles its selection instead of opening the detail
     * screen.
     */
    private boolean inSelectionMode = false;

    public RecyclerViewAdapter(Activity activity, DaoSession daoSession) {
        this.activity = activity;
        this.daoSession = daoSession;
        application = RenvaNixApplication.getInstance();
        helper = new ContactFormatter();
        dateTimeFormatter = new TimeFormatter();
        contacts = new ArrayList<Contact>();
        // Starts as the very same object as contacts, so pages appended later are shown without
        // reassigning it.
        shownContacts = contacts;
        checkedStates = new HashMap<Integer, Boolean>();
        selectedIds = new ArrayList<String>();
    }

    public void setMainActivity(MainActivity ma) {
        this.mainActivity = ma;
    }

    /**
     * These append without notifying; the caller announces the range with notifyContactsAdded.
     */
    public void addContacts(List<Contact> list) {
        contacts.addAll(list);
        // The adapter's own list object is handed over, so later appends and setItems replacements
        // reach the application's record list through the same reference.
        application.setRecordList(contacts);
    }

    public void addPhoneContacts(List<Contact> list) {
        contacts.addAll(list);
        application.setContactList(contacts);
    }

    public int getContactCount() {
        return contacts.size();
    }

    /**
     * The caller takes getContactCount before appending and again after. For example, sizes 20 and
     * 35 announce 15 new rows starting at position 20.
     */
    public void notifyContactsAdded(int oldSize, int newSize) {
        notifyItemRangeInserted(oldSize, newSize - oldSize);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the loaded rows (same list object, so the application's list follows) and shows
     * them.
     */
    public void setItems(List<Contact> items) {
        // The identity check matters because, if items were contacts itself, clear would empty
        // both and addAll would then add nothing.
        if (items != contacts) {
            contacts.clear();
            contacts.addAll(items);
        }
        shownContacts = contacts;
        resetSelection();
    }

    /**
     * contacts is left untouched, so restoreList can later bring the loaded rows back. The
     * selection is cleared because the rows now shown are different ones.
     */
    public void showSearchResult(List<Contact> result) {
        shownContacts = result;
        resetSelection();
    }

    public void restoreList(List<Contact> list) {
        shownContacts = list;
        resetSelection();
    }

    /**
     * Every row is redrawn so that cards drawn as checked go back to their unchecked look. This
     * method does not call the application or MainActivity.
     */
    public void resetSelection() {
        checkedStates.clear();
        selectedIds.clear();
        selectedCount = 0;
        inSelectionMode = false;
        notifyDataSetChanged();
    }

    /**
     * Holds the card's child views once, so binding does not search the layout again each time a
     * row is reused.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        CardView card_cardview;
        LinearLayout card_layout;
        LinearLayout card_imageBase;
        ImageView card_imageView;
        TextView card_item_name;
        ImageView card_img_calltype;
        TextView card_item_date;
        ImageView card_item_memo;
        LinearLayout card_company;
        TextView card_item_organization;
        TextView card_item_title;
        RelativeLayout card_relative_memo;
        TextView card_item_number;

        public ContactViewHolder(View rootView) {
            super(rootView);
            card_cardview = (CardView) rootView.findViewById(R.id.card_cardview);
            card_layout = (LinearLayout) rootView.findViewById(R.id.card_layout);
            card_imageBase = (LinearLayout) rootView.findViewById(R.id.card_imageBase);
            card_imageView = (ImageView) rootView.findViewById(R.id.card_imageView);
            card_item_name = (TextView) rootView.findViewById(R.id.card_item_name);
            card_img_calltype = (ImageView) rootView.findViewById(R.id.card_img_calltype);
            card_item_date = (TextView) rootView.findViewById(R.id.card_item_date);
            card_item_memo = (ImageView) rootView.findViewById(R.id.card_item_memo);
            card_company = (LinearLayout) rootView.findViewById(R.id.card_company);
            card_item_organization = (TextView) rootView.findViewById(R.id.card_item_organization);
            card_item_title = (TextView) rootView.findViewById(R.id.card_item_title);
            card_relative_memo = (RelativeLayout) rootView.findViewById(R.id.card_relative_memo);
            card_item_number = (TextView) rootView.findViewById(R.id.card_item_number);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_layout, parent, false);
        return new ContactViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ContactViewHolder holder = (ContactViewHolder) viewHolder;
        // Rows are read from shownContacts, so positions refer to whichever list is currently
        // displayed.
        final Contact contact = shownContacts.get(position);
        // The id is narrowed to int because it is used as the checkedStates key and as the detail
        // screen's extra.
        final int contactId = contact.getId().intValue();
        if (!checkedStates.containsKey(contactId)) {
            checkedStates.put(contactId, false);
        }
        // The bitmap may be null. showChecked then uses an empty background instead of the photo.
        final Bitmap bitmap = CallLogRecyclerAdapter.loadContactPhoto(contact.getPhotoId(), activity);

        // A placeholder contact (no phone contact id) is named by its number.
        if (contact.getContactId() != null || activity.getString(R.string.privateNumber).equals(contact.getName())) {
            holder.card_item_name.setText(contact.getName());
        } else {
            // Here the name holds a phone number and is shown formatted. The private-number label
            // was excluded above so that it is shown as plain text.
            holder.card_item_name.setText(helper.formatPhoneNumber(activity, contact.getName()));
        }
        // The background gradient is picked by the rating, which runs from 0 to 3.
        holder.card_imageBase.setBackgroundResource(helper.getGradationResId(contact.getRating()));
        // This lookup can't be null, since the key was put above when it was missing.
        showChecked(holder, checkedStates.get(contactId), bitmap);

        // the contact's last call: its type icon and date
        RenvaNixLog lastCall = daoSession.getLogDao().queryBuilder()
                .where(RenvaNixLogDao.Properties.contactsId.eq(contact.getId()))
                .orderDesc(RenvaNixLogDao.Properties.callEndTime).limit(1).unique();
        // There is no call to show when the contact has no log rows, or when the newest row has no
        // call time.
        if (lastCall != null && lastCall.getCallTime() != null) {
            HashMap<String, String> dateTime = dateTimeFormatter.formatCallDate(lastCall.getCallTime());
            holder.card_item_date.setText(dateTime.get("date") + " " + dateTime.get("time"));
            holder.card_img_calltype.setVisibility(View.VISIBLE);
            if (lastCall.getCallType() != null && lastCall.getCallType().intValue() == CallLog.Calls.OUTGOING_TYPE) {
                holder.card_img_calltype.setImageResource(R.drawable.ic_call_made_bluegrey200_18dp);
            } else if (lastCall.getCallType() != null && lastCall.getCallType().intValue() == CallLog.Calls.INCOMING_TYPE) {
                holder.card_img_calltype.setImageResource(R.drawable.ic_call_received_bluegrey200_18dp);
            } else if (lastCall.getCallType() != null && lastCall.getCallType().intValue() == CallLog.Calls.REJECTED_TYPE) {
                holder.card_img_calltype.setImageResource(R.drawable.ic_do_not_disturb_alt_bluegrey200_18dp);
            } else {
                // Any other call type, including a null type, shows the missed-call icon.
                holder.card_img_calltype.setImageResource(R.drawable.ic_call_missed_f44336_18dp);
            }
        } else {
            // Clearing matters on this branch too, because a recycled holder would otherwise still
            // show the previous contact's date and icon.
            holder.card_item_date.setText("");
            holder.card_img_calltype.setVisibility(View.GONE);
        }

        // organization and title; the company row is hidden when both are null
        holder.card_company.setVisibility(View.VISIBLE);
        // The company row is made visible first, so a recycled card whose row was hidden for an
        // earlier contact shows it again when needed.
        holder.card_item_organization.setVisibility(contact.getOrganization() != null ? View.VISIBLE : View.GONE);
        holder.card_item_title.setVisibility(contact.getTitle() != null ? View.VISIBLE : View.GONE);
        if (contact.getOrganization() != null && contact.getTitle() != null) {
            // Both texts are fitted together using the organization view's text size.
            HashMap<String, String> map = helper.splitOrgAndTitle(contact.getOrganization(), contact.getTitle(), holder.card_item_organization.getTextSize());
            holder.card_item_organization.setText(map.get("organization").trim());
            holder.card_item_title.setText(map.get("title").trim());
        } else if (contact.getOrganization() != null) {
            holder.card_item_organization.setText(helper.truncateToWidth(contact.getOrganization(), holder.card_item_organization.getTextSize()).trim());
        } else if (contact.getTitle() != null) {
            holder.card_item_title.setText(helper.truncateToWidth(contact.getTitle(), holder.card_item_title.getTextSize()).trim());
        } else {
            holder.card_company.setVisibility(View.GONE);
        }
        // the memo row, hidden when there is no memo
        if (contact.getMemo() != null && contact.getMemo().length() != 0) {
            holder.card_relative_memo.setVisibility(View.VISIBLE);
            // Newlines become spaces so the memo stays on a single line of the card.
            holder.card_item_number.setText(contact.getMemo().replace("\n", " "));
        } else {
            holder.card_item_number.setText("");
            holder.card_relative_memo.setVisibility(View.GONE);
        }
        // The name is centred vertically when both the company row and the memo row are hidden.
        // Otherwise it sits at the bottom, just above them.
        if (holder.card_company.getVisibility() == View.GONE && holder.card_relative_memo.getVisibility() == View.GONE) {
            holder.card_item_name.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            holder.card_item_name.setGravity(Gravity.BOTTOM);
        }

        // The long press turns selection mode on, then forwards to the photo's click so the
        // pressed card becomes selected. Returning true stops a normal click from following.
        View.OnLongClickListener startSelection = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inSelectionMode = true;
                holder.card_imageView.performClick();
                return true;
            }
        };
        holder.card_cardview.setOnLongClickListener(startSelection);
        holder.card_imageView.setOnLongClickListener(startSelection);
        holder.card_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSelectionMode) {
                    holder.card_imageView.performClick();
                } else {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The detail screen receives the int form of the database id under the extra
                    // key contacts_id.
                    intent.putExtra("contacts_id", contactId);
                    activity.startActivity(intent);
                }
            }
        });
        // the memo icon opens the memo dialog on this card's views
        holder.card_item_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given this card's views so it can update the card directly once
                // the memo changes.
                MemoDialog memoDialog = new MemoDialog(activity, contact, holder.card_item_number);
                memoDialog.setLayouts(holder.card_company, holder.card_relative_memo, holder.card_item_name);
                memoDialog.setTextViews(holder.card_item_title, holder.card_item_organization);
                memoDialog.show();
            }
        });
        holder.card_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode, tapping the photo does nothing.
                if (!inSelectionMode) {
                    return;
                }
                Animation flipAnim = AnimationUtils.loadAnimation(activity, R.anim.flip_anim);
                flipAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The toggle runs when the flip ends, so the check icon changes only after
                        // the animation has finished.
                        String temp_id = String.valueOf(contactId);
                        if (!checkedStates.get(contactId)) {
                            checkedStates.put(contactId, true);
                            selectedCount++;
                            // Selecting the first card switches the bottom navigation to mode 2.
                            // Deselecting the last card leaves selection mode and switches it back
                            // to mode 1.
                            if (selectedCount == 1) {
                                mainActivity.setBottomNavigationMode(2);
                            }
                            selectedIds.add(temp_id);
                        } else {
                            checkedStates.put(contactId, false);
                            selectedCount--;
                            if (selectedCount == 0) {
                                inSelectionMode = false;
                                mainActivity.setBottomNavigationMode(1);
                            }
                            // remove(Object) matches by string equality, so the equal id string
                            // added earlier is the one removed.
                            selectedIds.remove(temp_id);
                        }
                        // The application receives the same list object after every toggle.
                        application.setSelectedIds(selectedIds);
                        showChecked(holder, checkedStates.get(contactId), bitmap);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                holder.card_imageView.startAnimation(flipAnim);
            }
        });
    }

    /**
     * A checked card shows the check icon and a blue-grey card colour. An unchecked card shows the
     * photo, scaled to the gradient background's intrinsic size and rounded, or an empty drawable
     * when there is no photo.
     */
    private void showChecked(ContactViewHolder holder, boolean checked, Bitmap bitmap) {
        if (checked) {
            holder.card_imageView.setBackgroundResource(R.drawable.ic_check_circle_bluegrey400_36dp);
            holder.card_cardview.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.bluegrey50));
        } else {
            if (bitmap != null) {
                holder.card_imageView.setBackground(DrawableFactory.makeRoundedDrawable(activity.getResources(),
                        Bitmap.createScaledBitmap(bitmap, holder.card_imageBase.getBackground().getIntrinsicWidth(), holder.card_imageBase.getBackground().getIntrinsicHeight(), true)));
            } else {
                holder.card_imageView.setBackgroundResource(R.drawable.empty);
            }
            holder.card_cardview.setCardBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero rows.
        return shownContacts != null ? shownContacts.size() : 0;
    }
}
