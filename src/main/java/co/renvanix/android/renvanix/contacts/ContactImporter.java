/*
 * Copies device contacts and call history into the app's local database through a DaoSession.
 * importContacts stores one row per device contact that has a phone number and sets the sync
 * total. enrichContacts then reads those rows back and, for each with a device contact id, pulls
 * version, notes, organization, addresses and emails, writes a delete-mapping row, builds the
 * search index and reports progress. loadPhoneNumbers and importCallLog attach number rows and
 * call entries to contacts by their local id, so the contact rows must be inserted first. Missed
 * calls while the app is inactive raise a stored badge count and broadcast it.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.LetsAddr;
import co.renvanix.android.renvanix.db.RenvaNixBadge;
import co.renvanix.android.renvanix.db.RenvaNixDelete;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsEmail;
import co.renvanix.android.renvanix.db.LetsNumberDao;
import co.renvanix.android.renvanix.db.PhoneNumber;

import java.util.List;

public class ContactImporter {
    private Context context;
    private RenvaNixApplication app;
    /**
     * Incremented once for every device phone row that loadPhoneNumbers reads, including rows
     * skipped for having no number, and kept across all calls on this instance.
     */
    int count = 0;
    /**
     * Supplies the jamo conversion for search text, phone number formatting and the lookup of
     * stored numbers by call log number.
     */
    private ContactFormatter helper;
    private String tag = this.getClass().getName();
    public ContactImporter(Context context){
        this.context = context;
        // The application singleton receives the sync total and progress that setup reads.
        this.app = RenvaNixApplication.getInstance();
        helper = new ContactFormatter();
    }

    /**
     * Rows matching selection are always sorted by display name. Only contacts with a phone
     * number are stored, and the sync total is set to how many were
     * stored.
     */
    public void importContacts(DaoSession daoSession, String selection){
        // Aggregated contacts, not raw contacts, so each person appears once here even when
        // several accounts hold them.
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        int hasPhoneNumber = 0;
        int size = 0 ;
        String[] projection = new String[]
                {
                        ContactsContract.Contacts.PHOTO_ID
                        ,ContactsContract.Contacts._ID
                        ,ContactsContract.Contacts.DISPLAY_NAME
                        ,ContactsContract.Contacts.HAS_PHONE_NUMBER
                };

        // The selection arguments are null, so any value in selection must already be written into
        // the string by the caller.
        Cursor cursor_contacts = context.getContentResolver().query(uri, projection, selection, null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        // With no rows nothing is inserted and the sync total below becomes 0.
        if(cursor_contacts.getCount() == 0)
            cursor_contacts.close();
        else {
            // moveToFirst has already placed the cursor on a row, so a do/while reads it before
            // moveToNext advances.
            cursor_contacts.moveToFirst();
            do {
                Contact contact = new Contact();
                String photo_id = cursor_contacts.getString(cursor_contacts.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
                String contact_id = cursor_contacts.getString(cursor_contacts.getColumnIndex(ContactsContract.Contacts._ID));
                // The provider reports 0 or 1 here; a contact with 0 is neither inserted nor
                // counted.
                hasPhoneNumber = cursor_contacts.getInt(cursor_contacts.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // A null display name is stored as "", so every inserted contact has a non-null
                // name.
                String name = "";
                if(hasPhoneNumber != 0) {
                    if(cursor_contacts.getString(cursor_contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) != null ){
                        name = cursor_contacts.getString(cursor_contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)).trim();
                    }

                    contact.setContactId(contact_id);
                    contact.setName(name);
                    // Counts inserted rows only: 10 device rows of which 7 have numbers give a
                    // sync total of 7.
                    size++;

                    contact.setHasPhoneNumber(hasPhoneNumber);
                    if(photo_id != null) {
                        contact.setPhotoId(photo_id);
                    }
                    // The memo, organization, version and search index stay unset here;
                    // enrichContacts fills them later.
                    daoSession.getContactsDao().insert(contact);

                }
            }
            while (cursor_contacts.moveToNext());
        }

        // Set once after the loop, so the total is known before enrichContacts starts reporting
        // progress against it.
        app.setSyncTotal(size);

        cursor_contacts.close();
    }


    /**
     * Fills in version, memo, organization, the delete mapping, the search index, addresses and
     * emails for each stored contact with a contact id. setSyncedCount reports list position as
     * progress, so skipped rows still advance it.
     */
    public void enrichContacts(DaoSession dao){
        // Loads every stored contact, including rows created from the call log without a device
        // contact id; the check below skips those.
        List<Contact> contactList = dao.getContactsDao().queryBuilder().list();
        // One buffer serves all contacts and is cleared after each, so search text never carries
        // over between contacts.
        StringBuffer sb = new StringBuffer();
        if (contactList != null){
            int size = contactList.size();
            for(int i = 0 ; i < size ; i++) {
                if (contactList.get(i).getContactId() != null) {
                    // Version, memo and organization must be loaded first: the delete row reads
                    // the version and the search text reads memo, organization and title.
                    loadRawContactVersions(contactList.get(i), contactList.get(i).getContactId());
                    loadNotes(contactList.get(i), contactList.get(i).getContactId());
                    loadOrganization(contactList.get(i), contactList.get(i).getContactId());
                    /** contact delete table ID mapping add (contact master mapping)
                     *
                     */
                    RenvaNixDelete del = new RenvaNixDelete();
                    del.setContactId(contactList.get(i).getContactId());
                    del.setVersion(contactList.get(i).getVersion());
                    del.setDeleteFlag(0);
                    // Each processed contact gets one delete row carrying the version found by
                    // loadRawContactVersions and a flag of 0.
                    dao.getDeleteDao().insert(del);
                    /** external search field build **/
                    if (contactList.get(i).getName() != null) {
                        // Joins name, memo, organization and title with commas before jamo
                        // conversion. loadNotes always sets a string, so memo is never null here:
                        // name "Kim", no notes, company "Acme" gives "Kim,,Acme".
                        sb.append(contactList.get(i).getName().trim());
                    }
                    if (contactList.get(i).getMemo() != null) {
                        sb.append(",").append(contactList.get(i).getMemo());
                    }
                    if (contactList.get(i).getOrganization() != null) {
                        sb.append(",").append(contactList.get(i).getOrganization());
                    }
                    if (contactList.get(i).getTitle() != null) {
                        sb.append(",").append(contactList.get(i).getTitle());
                    }
                    if (contactList.get(i).getSearchIndex() != null) {
                        // An index already on the row is kept and the new text is appended after a
                        // comma.
                        contactList.get(i).setSearchIndex(contactList.get(i).getSearchIndex() + "," + helper.toJamo(sb.toString()));
                    } else {
                        contactList.get(i).setSearchIndex(helper.toJamo(sb.toString()));
                    }
                    // Addresses and emails become rows of their own keyed by the contact's local
                    // id, not fields of the contact.
                    this.loadPostalAddresses(dao, contactList.get(i));
                    this.loadEmails(dao, contactList.get(i));
                    // One update writes the raw id, version, memo, organization, title and search
                    // index set above.
                    contactList.get(i).update();
                    sb.setLength(0);
                    // Reports the 1-based list position: if item 0 is skipped and item 1
                    // processed, progress reads 2.
                    app.setSyncedCount(i + 1);
                }
            }
        }
    }

    /**
     * With isNew set, each device number is inserted and added to the search index. Otherwise it
     * overwrites the contact's existing number row at the same position. The contact id is quoted
     * straight into the selection.
     */
    public void loadPhoneNumbers(Contact contact, DaoSession dao, boolean isNew){
        Uri uri_PhoneNumber = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= '" + contact.getContactId() + "'";

        // The normalized column holds the provider's standardized form of the number when it has
        // one, and is preferred below.
        String phone_projection[] = new String[] { ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER};

        Cursor cursor_phoneNumber =
                context.getContentResolver().query(uri_PhoneNumber, phone_projection, selection, null,
                        null);
        // The offset stays the contact count importContacts set: setup's progress counts up to it.

        if(cursor_phoneNumber.getCount() == 0){
            // Only logged; nothing is inserted or updated for this contact.
            Log.e(tag, "getContactsDataAll cursor_phoneNumber count is 0");
        }
        else {
            // A fresh cursor sits before its first row, so moveToNext visits every row.
            while (cursor_phoneNumber.moveToNext()) {
                // Counted before the skip below, so rows with no usable number still add one.
                count++;
                PhoneNumber phoneNumber = new PhoneNumber();
                String number = cursor_phoneNumber.getString(cursor_phoneNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String normalNumber = cursor_phoneNumber.getString(cursor_phoneNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                // Falls back to the raw number with dashes and spaces removed, e.g. "555-123 4567"
                // becomes "5551234567"; a row with neither is skipped.
                if (normalNumber != null && normalNumber.trim().length() != 0) {
                    phoneNumber.setNumber(normalNumber);
                }
                else if (number != null && number.trim().length() != 0){
                    phoneNumber.setNumber(number.replace("-", "").replace(" ", ""));
                }
                else {
                    // A skipped row still holds a cursor position, so in update mode the positions
                    // of later rows keep matching device order.
                    continue;
                }
                phoneNumber.setNumberType(cursor_phoneNumber.getInt(cursor_phoneNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
                // Links by local id, so the contact must already be stored.
                phoneNumber.setContactsId(contact.getId());


                /**
                 * 신규 연락처 생성 시
                 */
                if(isNew) {
                    // Each number is inserted and added to the contact's search index in its
                    // formatted form with dashes and spaces removed.
                    dao.getNumberDao().insert(phoneNumber);
                    if (contact.getSearchIndex() != null) {
                        contact.setSearchIndex(contact.getSearchIndex() + "," + helper.formatPhoneNumber(context, phoneNumber.getNumber()).replace("-", "").replace(" ", ""));
                        // Extend external search keyword by each phone number.
                    } else {
                        contact.setSearchIndex(helper.formatPhoneNumber(context, phoneNumber.getNumber()).replace("-", "").replace(" ", ""));
                        // Extend external search keyword by each phone number.
                    }
                    // The contact is written after every number, so the index in the database
                    // grows one number at a time.
                    contact.update();
                }
                /**
                 * 번호만 업데이트
                 * 업데이트된 번호는 같은 연락처에 매핑된 기존 row 를 찾아서 update 됨.
                 */
                else {
                    // The contact's stored row at this device row's position takes its values
                    // under its own id; a device row past the stored rows changes nothing.
                    List<PhoneNumber> localExistenceNumberList = dao.getNumberDao().queryBuilder()
                            .where(LetsNumberDao.Properties.ContactsId.eq(contact.getId())).list();
                    // getPosition is the 0-based device row. With 3 device numbers and 2 stored
                    // rows, rows 0 and 1 are overwritten and row 2 is dropped; stored rows beyond
                    // the device count are left as they are.
                    if (cursor_phoneNumber.getPosition() < localExistenceNumberList.size()) {
                        // Taking the stored row's id makes the update replace that row instead of
                        // creating one.
                        phoneNumber.setId(localExistenceNumberList.get(cursor_phoneNumber.getPosition()).getId());
                        dao.getNumberDao().update(phoneNumber);
                    }

                }

            }
        }
        cursor_phoneNumber.close();
    }

    /**
     * Keeps the raw contact with the highest version among the contact's undeleted raw contacts,
     * recording its id and version. A version already on the contact is replaced only by a
     * strictly higher one, and ties keep the first row seen: versions 3, 5, 5 keep the first raw
     * contact at 5. contact_id is written into the selection unquoted, so it must be numeric.
     */
    public void loadRawContactVersions(Contact contact, String contact_id){
        Cursor rawContactCursor = context.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI, null,
                "deleted= 0 and contact_id = " + contact_id,
                null, "contact_id DESC");
        // Every row here has the same contact_id, so the sort leaves the visiting order to the
        // provider.
        while (rawContactCursor.moveToNext()) {
            int version = rawContactCursor.getInt(rawContactCursor.getColumnIndex(ContactsContract.RawContacts.VERSION));
            String rawId = rawContactCursor.getString(rawContactCursor.getColumnIndex(ContactsContract.RawContacts._ID));
            if( contact.getVersion() != null) {
                if( contact.getVersion() < version ) {
                    contact.setRawContactId(rawId);
                    contact.setVersion(Integer.valueOf(version));
                }
            }
            else {
                contact.setRawContactId(rawId);
                contact.setVersion(Integer.valueOf(version));
            }
        }
        rawContactCursor.close();
    }

    /**
     * Reads the call log rows matching selection, in sortOrder. Each call is linked to a
     * matching number, or to a new contact and number created for it. A SecurityException or
     * NullPointerException stops the import at that row.
     */
    public void importCallLog(DaoSession daoSession, String selection, String sortOrder){
            // Only cached values the call log stores with each call are read; no contact lookup
            // happens here.
            String[] projection = new String[]{
                             CallLog.Calls.TYPE
                            ,CallLog.Calls.NUMBER
                            ,CallLog.Calls.DURATION
                            ,CallLog.Calls.CACHED_NORMALIZED_NUMBER
                            ,CallLog.Calls.DATE
                            ,CallLog.Calls.CACHED_NAME
                            ,CallLog.Calls.CACHED_PHOTO_ID
                            ,CallLog.Calls.GEOCODED_LOCATION
                    };

            try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, null, sortOrder)) {
            // moveToFirst is false on an empty cursor, so no rows are processed.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    RenvaNixLog renvaNixLog = new RenvaNixLog();
                    String strNumber = "";
                    PhoneNumber number = null;
                    Contact contact = null;
                    List<PhoneNumber> matchedNumberList = null;
                    int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    String geocodedLocation = cursor.getString(cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION));
                    // Picks the cached normalized number with dashes removed, else the raw number
                    // with dashes and spaces removed, else leaves "".
                    if (cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NORMALIZED_NUMBER)) != null
                            && cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NORMALIZED_NUMBER)).trim().length() != 0) {
                        strNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NORMALIZED_NUMBER)).replace("-", "");
                    } else if (cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)) != null
                            && cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)).trim().length() != 0) {
                        strNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)).replace("-", "").replace(" ", "");
                    }
                    // Duration is read as an int and widened to long for the log entry.
                    long callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    long duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
                    String photoId = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_ID));
                    // A call with no geocoded location and a number under 2 characters, e.g. "",
                    // is treated as a hidden caller; all such calls share one contact found by the
                    // private-number label as its name.
                    if (geocodedLocation == null && strNumber.length() < 2) {
                        contact = daoSession.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.eq(context.getString(R.string.privateNumber))).limit(1).unique();
                        if (contact != null) {
                            matchedNumberList = contact.getPhoneNumbers();
                        }
                    } else {

                        // Any other number is matched against stored number rows through the
                        // formatter.
                        matchedNumberList = helper.findPhoneNumbers(daoSession, strNumber);

                    }
                    // With no match, a new contact named by the number (or the private label) and
                    // one number row are created; the missed count starts at 1 for a missed call,
                    // else 0.
                    if (matchedNumberList == null || matchedNumberList.size() == 0) {
                        contact = new Contact();
                        if (geocodedLocation == null && strNumber.length() < 2) {
                            contact.setName(context.getString(R.string.privateNumber));
                        } else {
                            contact.setName(strNumber);
                        }
                        contact.setHasPhoneNumber(1);
                        contact.setSearchIndex(helper.toJamo(strNumber));
                        // Extend external search keyword by phone number.
                        contact.setPhotoId(photoId);
                        // Inserted before number.setContactsId reads contact.getId().
                        daoSession.getContactsDao().insert(contact);
                        number = new PhoneNumber();
                        number.setNumber(strNumber);
                        if (callType == CallLog.Calls.MISSED_TYPE) {
                            number.setMissedCallCount(1);
                        } else {
                            number.setMissedCallCount(0);
                        }
                        number.setContactsId(contact.getId());
                        daoSession.getNumberDao().insert(number);
                        renvaNixLog.setNumberId(number.getId());
                        renvaNixLog.setCallTime(callDate);
                        renvaNixLog.setDuration(duration);
                        renvaNixLog.setCallType(callType);
                        renvaNixLog.setContactsId(number.getContactsId());
                        daoSession.getLogDao().insert(renvaNixLog);
                    } else {
                        // With several matches the last one in the list receives the call.
                        number = matchedNumberList.get(matchedNumberList.size() - 1);
                        renvaNixLog.setCallType(callType);
                        renvaNixLog.setCallTime(callDate);
                        // The missed count counts consecutive missed calls: any other call type
                        // resets it, so missed, missed, answered processed in that order leaves 0.
                        if (callType == CallLog.Calls.MISSED_TYPE) {
                            number.setMissedCallCount(number.getMissedCallCount() + 1);
                        } else {
                            number.setMissedCallCount(0);
                        }
                        renvaNixLog.setDuration(duration);
                        renvaNixLog.setNumberId(number.getId());
                        renvaNixLog.setContactsId(number.getContactsId());
                        daoSession.getLogDao().insert(renvaNixLog);
                        // The number row is written after its log entry, saving the new missed
                        // count.
                        daoSession.getNumberDao().update(number);
                    }
                    /**
                     * 새로운 missed call이 있고 앱이 비활성 상태이면 badge count를 올려서 broadcast 합니다.
                     */
                    if (!RenvaNixApplication.getInstance().isActive() && renvaNixLog.getCallType() != null && renvaNixLog.getCallType() == CallLog.Calls.MISSED_TYPE) {
                        // The first badge row holds the count; it is read, increased by one and
                        // written back before the broadcast.
                        RenvaNixBadge badge = daoSession.getBadgeDao().queryBuilder().limit(1).unique();
                        int badgeTemp = badge.getBadgeCount() + 1;
                        badge.setBadgeCount(badgeTemp);
                        daoSession.getBadgeDao().update(badge);
                        // The broadcast carries the new count and the package and activity whose
                        // launcher icon it applies to.
                        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                        intent.putExtra("badge_count_package_name", "co.renvanix.android.renvanix");
                        intent.putExtra("badge_count_class_name", "co.renvanix.android.renvanix.FirstSyncPackage.WelcomeActivity");
                        intent.putExtra("badge_count", badgeTemp);
                        context.sendBroadcast(intent);
                    }
                    // The loop advances only here and ends once the cursor passes its last row.
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
       catch(SecurityException se) {
            // Rows inserted before the exception stay stored; processing stops at the failing row.
            se.printStackTrace();
       }
       catch(NullPointerException e){
           e.printStackTrace();
       }
    }


    /**contact address**/
    public void loadPostalAddresses(DaoSession dao ,Contact contact){
        Cursor cursor = null;
        // The contact id and mime type are bound as arguments, not written into the selection.
        cursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID
                        + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contact.getContactId(), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE},
                null);
        //Add Address List
        while (cursor.moveToNext()) {
            LetsAddr addr = new LetsAddr();
            addr.setContactsId(contact.getId());
            // For postal rows data2 is the address type and data1 the formatted address.
            addr.setAddrType(cursor.getInt(cursor.getColumnIndex("data2")));
            addr.setAddress(cursor.getString(cursor.getColumnIndex("data1")));
            // Each call inserts every address again as new rows.
            dao.getAddrDao().insert(addr);

        }
        cursor.close();
    }

    /**contact email**/
    public void loadEmails(DaoSession dao ,Contact contact){
        Cursor cursor = null;
        cursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID
                        + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contact.getContactId(), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                null);
        //Add Email List
        while (cursor.moveToNext()) {
            LetsEmail email = new LetsEmail();
            email.setContactsId(contact.getId());
            // For email rows data2 is the email type and data1 the address.
            email.setEmailType(cursor.getInt(cursor.getColumnIndex("data2")));
            email.setEmail(cursor.getString(cursor.getColumnIndex("data1")));
            dao.getEmailDao().insert(email);
        }
        cursor.close();
    }

    /**contact memo**/
    public void loadNotes(Contact contact, String contact_id){
        Cursor cursor = null;
        // Notes are joined with no separator, so notes "a" and "b" become "ab"; with none the memo
        // is "".
        StringBuffer sb = new StringBuffer("");
        cursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID
                        + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contact_id, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE},
                null);
        //Add Note List
        while (cursor.moveToNext()) {
               // Every note row of the contact is read.
               sb.append(cursor.getString(cursor.getColumnIndex("data1")));
        }

        // Extend external search keyword by memo
        contact.setMemo(sb.toString());
        cursor.close();
    }

    /**contact organization**/
    public void loadOrganization(Contact contact , String id){
        Cursor cursor = null;

        cursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID
                        + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
                null);
        // Only the first organization row is used
        if (cursor.moveToNext()) {
            // A blank company is stored as null, so the search text in enrichContacts leaves it
            // out.
            if(cursor.getString(cursor.getColumnIndex("data1")) != null && cursor.getString(cursor.getColumnIndex("data1")).trim().length() != 0){
                contact.setOrganization(cursor.getString(cursor.getColumnIndex("data1")));
            }
            else{
                contact.setOrganization(null);
            }

            // For organization rows data4 is the job title.
            if(cursor.getString(cursor.getColumnIndex("data4")) != null && cursor.getString(cursor.getColumnIndex("data4")).trim().length() != 0){
                contact.setTitle(cursor.getString(cursor.getColumnIndex("data4")));
            }
            else{
                contact.setTitle(null);
            }
        }
        // Without any organization row, the contact's organization and title are left as they
        // were.
        cursor.close();
    }
}
