/*
 * Shows one stored contact's phone numbers, postal addresses and e-mail addresses as three
 * vertical lists. newInstance puts the contact id into the arguments bundle. onCreateView inflates
 * the layout, binds the views and loads the contact by that id through the application's database
 * DAO. It then attaches an adapter and a LinearLayoutManager to each list and calls showContact.
 * showContact hides or fills each section on its own, so the adapters must exist before it runs.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.Contact;

public class Detail_view_fragment extends Fragment {

	@BindView(R.id.recycler_number) RecyclerView recycler_number;
	@BindView(R.id.recycler_email) RecyclerView recycler_email;
	@BindView(R.id.recycler_addr) RecyclerView recycler_addr;
	@BindView(R.id.detail_line1) View detail_line1;
	@BindView(R.id.detail_line2) View detail_line2;
	@BindView(R.id.detail_line3) View detail_line3;

	private NumberRecyclerAdapter numberAdapter;
	private AddrRecyclerAdapter addrAdapter;
	private EmailRecyclerAdapter emailAdapter;

	public Detail_view_fragment(){}

	/**
	 * Putting the id into setArguments lets the framework hand the same bundle back when it
	 * recreates the fragment. onCreateView reads it back under the same "contacts_id" key.
	 */
	public static Detail_view_fragment newInstance(long contacts_id){

		Detail_view_fragment fragment = new Detail_view_fragment();

		Bundle args = new Bundle();
		args.putLong("contacts_id", contacts_id);
		fragment.setArguments(args);

		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		ScrollView layout = (ScrollView)inflater.inflate(R.layout.detail_content, container, false);
		// Binding must come before any use of the list and divider fields, which stay null until
		// this call.
		ButterKnife.bind(this, layout);
		Contact contact = null;
		Bundle bundle = getArguments();

		// If there are no arguments, or load returns null, contact stays null and showContact is
		// skipped, so the three lists stay empty.
		if(bundle != null){
			long contacts_id = bundle.getLong("contacts_id");
			contact = RenvaNixApplication.getInstance().getDatabase().getContactsDao().load(contacts_id);
		}

		numberAdapter = new NumberRecyclerAdapter(getContext());
		addrAdapter = new AddrRecyclerAdapter(getContext());
		emailAdapter = new EmailRecyclerAdapter();

		LinearLayoutManager numberLayoutManager = new LinearLayoutManager(getContext());
		LinearLayoutManager addrLayoutManager = new LinearLayoutManager(getContext());
		LinearLayoutManager emailLayoutManager = new LinearLayoutManager(getContext());

		recycler_number.setLayoutManager(numberLayoutManager);
		recycler_number.setAdapter(numberAdapter);

		recycler_addr.setAdapter(addrAdapter);
		recycler_addr.setLayoutManager(addrLayoutManager);

		recycler_email.setAdapter(emailAdapter);
		recycler_email.setLayoutManager(emailLayoutManager);

		if(contact != null){
			showContact(contact);
		}

		return layout;
	}

	/**
	 * Each section is hidden together with its divider line when it has nothing to show; otherwise
	 * its list is made visible and its adapter gets the contact's list. The phone section is also
	 * hidden when the contact's name equals the privateNumber string resource, even if numbers
	 * exist. Expects a non-null name, addresses and emails, and a fragment attached to a context.
	 */
	public void showContact(Contact contact){

		if(contact.getHasPhoneNumber() == 0 || contact.getName().equals(getContext().getString(R.string.privateNumber))){
			recycler_number.setVisibility(View.GONE);
			detail_line1.setVisibility(View.GONE);
		}else {
			recycler_number.setVisibility(View.VISIBLE);
			numberAdapter.setNumbers(contact.getPhoneNumbers());
		}

		if(contact.getAddresses().size() == 0){
			recycler_addr.setVisibility(View.GONE);
			detail_line2.setVisibility(View.GONE);
		}else {
			recycler_addr.setVisibility(View.VISIBLE);
			addrAdapter.setAddresses(contact.getAddresses());
		}

		if(contact.getEmails().size() == 0){
			recycler_email.setVisibility(View.GONE);
			detail_line3.setVisibility(View.GONE);
		}else {
			recycler_email.setVisibility(View.VISIBLE);
			emailAdapter.setEmails(contact.getEmails());
		}
	}
}
