/*
 * Writes edited contact fields back to the Android contacts provider. Each method targets the Data
 * rows that have the contact's contact_id and one MIME type. The note and organization methods
 * insert a new row under the raw contact when the update changed nothing. The display name is only
 * ever updated, never inserted.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;

import co.renvanix.android.renvanix.db.Contact;

public class ContactUpdater {
    private Context context;
    private String tag = getClass().getName();

    public ContactUpdater(Context context) {
        this.context = context;
    }

    /**
     * Changes DISPLAY_NAME on the structured-name rows. If no such row exists nothing is written,
     * because there is no insert fallback.
     */
    public void updateDisplayName(Contact changedContact) {
        //change the display Name
        String nameWhereParams = "contact_id = ? and "
                + ContactsContract.Data.MIMETYPE + " =  ?";
        String[] nameWhereParamArr = new String[]{
                changedContact.getContactId(),
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        };

        ContentValues nameContentValues = new ContentValues();
        nameContentValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, changedContact.getName());

        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI
                , nameContentValues, nameWhereParams, nameWhereParamArr);


    }

    public void updateNote(Contact changedContact) {

        String whereParams = "contact_id = ? and "
                + ContactsContract.Data.MIMETYPE + " =  ?";

        String[] whereParamArr = new String[]{
                changedContact.getContactId(),
                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
        };

        ContentValues contentValues = new ContentValues();
        contentValues.put(ContactsContract.CommonDataKinds.Note.NOTE, changedContact.getMemo());

        // Updates first and inserts only on a zero count, so a contact without a note row gains
        // one.
        int updatedNum = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI
                , contentValues, whereParams, whereParamArr);
        if(updatedNum == 0){

            // A new Data row must name its raw contact and its MIME type, so both are added to the
            // same values before the insert. The where clause applies only to the update.
            contentValues.put(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, changedContact.getRawContactId());
            contentValues.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);

        }


    }

    public void updateOrganization(Contact changedContact) {

        String whereParams = "contact_id = ? and "
                + ContactsContract.Data.MIMETYPE + " =  ?";
        String[] whereParamArr = new String[]{
                changedContact.getContactId(),
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
        };


        ContentValues contentValues = new ContentValues();
        // Title and company are written together, so one call overwrites both; a null field is
        // stored as null.
        contentValues.put(ContactsContract.CommonDataKinds.Organization.TITLE, changedContact.getTitle());
        contentValues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, changedContact.getOrganization());


        int updatedNum = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI
                , contentValues, whereParams, whereParamArr);

        // Uses the same fallback as updateNote, creating an organization row for the raw contact.
        if(updatedNum == 0){
            //insert the item
            contentValues.put(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, changedContact.getRawContactId());
            contentValues.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);

            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI , contentValues);
        }

    }

   }
