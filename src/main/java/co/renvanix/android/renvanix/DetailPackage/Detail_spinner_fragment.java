/*
 * Call-history page of the detail screen: a spinner listing the contact's phone numbers above a
 * RecyclerView of call records. The contact is loaded from the database by the local id passed
 * through newInstance. Picking a number reloads the record list for that spinner position, which
 * indexes the contact's phone number list. DetailActivity pushes later changes in through
 * setContact and setPhones.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.PhoneNumber;

import java.util.ArrayList;

public class Detail_spinner_fragment extends Fragment
{
    @BindView(R.id.detail_spinner)
    Spinner detail_spinner;
    @BindView(R.id.record2)
    RecyclerView record2;

    private DetailSpinnerAdapter spinnerAdapter;
    private RecordRecyclerAdapter recordAdapter;
    /**
     * Spinner position of the current number; it is reused when the activity pushes a new contact,
     * so it must stay a valid index into getPhoneNumbers().
     */
    private int selectedIndex;
    private Contact contact;

    public static Detail_spinner_fragment newInstance(long contactsId)
    {
        Detail_spinner_fragment fragment = new Detail_spinner_fragment();
        Bundle args = new Bundle();
        // Passing the id through arguments lets the fragment find its contact again when the
        // system re-creates it.
        args.putLong("contacts_id", contactsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        recordAdapter = new RecordRecyclerAdapter(getContext());
        LinearLayoutManager mManager = new LinearLayoutManager(getContext());
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.detail_record, container, false);
        ButterKnife.bind(this, layout);

        record2.setLayoutManager(mManager);
        record2.setAdapter(recordAdapter);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            long contactsId = bundle.getLong("contacts_id");
            // load returns null when no row has this id; the spinner then gets no adapter and the
            // record list stays empty.
            contact = RenvaNixApplication.getInstance().getDatabase().getContactsDao().load(contactsId);
        }

        if(contact!=null)
        {
            setupSpinner();
        }

        return layout;
    }


    public void setupSpinner()
    {
        ArrayList<String> phones = new ArrayList<>();
        for (PhoneNumber item : contact.getPhoneNumbers())
        {
            // The private-number entry gets one blank item per stored number, so the spinner still
            // has as many positions as there are numbers.
            if(contact.getName().equals(getContext().getString(R.string.privateNumber))) phones.add("");
            else {
                String phone = item.getNumber();
                phones.add(phone);
            }
        }

        spinnerAdapter = new DetailSpinnerAdapter(getContext(), phones);
        detail_spinner.setAdapter(spinnerAdapter);
        detail_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectedIndex = position;
                if(contact.getName().equals(getContext().getString(R.string.privateNumber)))
                {
                    // For the private-number entry, the record list is told to hide the number
                    // before it loads the logs.
                    recordAdapter.setNumberHidden(true);
                }
                // The full number list and the chosen position are passed together; with two
                // numbers, picking the second passes index 1.
                recordAdapter.loadCallLogs(contact.getPhoneNumbers(), selectedIndex);
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // With nothing selected, the first number is used.
                selectedIndex = 0;
                recordAdapter.loadCallLogs(contact.getPhoneNumbers(), selectedIndex);
                recordAdapter.notifyDataSetChanged();
            }
        });
    }

    /*called from DetailActivity when the contact's call log has changed*/
    public void setContact(Contact contact)
   {
       // Needs onCreateView to have run, since recordAdapter is created there; the current spinner
       // position is kept.
       this.contact = contact;
       recordAdapter.loadCallLogs(contact.getPhoneNumbers(), selectedIndex);
       recordAdapter.notifyDataSetChanged();
   }

    /*for spinner change only: the contact is kept for the next pick*/
    public void setPhones(Contact contact, ArrayList<String> phones)
    {
        // Needs setupSpinner to have run, since spinnerAdapter is created only there; the record
        // list is not reloaded here.
        this.contact = contact;
        spinnerAdapter.setItems(phones);
        spinnerAdapter.notifyDataSetChanged();
    }
}
