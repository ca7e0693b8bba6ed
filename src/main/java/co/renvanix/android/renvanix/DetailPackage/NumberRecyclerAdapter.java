/*
 * Shows a contact's phone numbers in a RecyclerView, with each row holding the formatted number, a
 * type label and two buttons. The context given to the constructor is used for formatting and for
 * starting both the SMS view intent and the call intent. setNumbers replaces the list and redraws
 * the rows; before that call the item count is zero.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.db.PhoneNumber;

import java.util.List;

public class NumberRecyclerAdapter extends RecyclerView.Adapter<NumberRecyclerAdapter.ListItemViewHolder>{

	private String className = getClass().getName();
	private List<PhoneNumber> numbers;
	private ContactFormatter phoneFormatter;
	private Context context;

	public NumberRecyclerAdapter(Context context) {

		this.context = context;
		this.phoneFormatter = new ContactFormatter();
	}

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_number_item, parent, false);
		ListItemViewHolder listItemViewHolder = new ListItemViewHolder(view);


		return listItemViewHolder;
	}

	@Override
	public void onBindViewHolder(ListItemViewHolder holder, final int position) {

		// The raw number is passed with the stored context to ContactFormatter, and the formatted
		// text is what the row displays.
		holder.detail_number.setText(phoneFormatter.formatPhoneNumber(context, numbers.get(position).getNumber()));

		// The type label is set only when the row has a number.
		if(numbers.get(position).getNumber() != null){
			holder.detail_number_type.setText(typeLabel(numbers.get(position).getNumberType()));
		}

		holder.detail_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_VIEW with an sms: URI opens a messaging app with the number filled in.
				Intent intent_message = new Intent();
				intent_message.setAction(Intent.ACTION_VIEW);
				intent_message.setData(Uri.parse("sms:" + numbers.get(position).getNumber()));
				context.startActivity(intent_message);
			}
		});

		holder.detail_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_CALL places the call directly and needs the call permission. Without that
				// permission startActivity throws SecurityException, which is printed and not
				// rethrown.
				Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numbers.get(position).getNumber()));
				try{
					context.startActivity(intent_phone);
				}catch (SecurityException e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return numbers != null ? numbers.size() : 0;
	}

	/**
	 * Maps type codes 1 to 5 to the home, mobile, work, work fax and home fax labels. Any other
	 * code, such as 0 or 7, gives TYPE_OTHER. The codes differ from the e-mail adapter, where 2
	 * means work and 4 means mobile.
	 */
	public int typeLabel(int type){

		int label;

		if(type == 1){
			label = R.string.TYPE_HOME;
		}else if(type == 2){
			label = R.string.TYPE_MOBILE;
		}else if(type == 3){
			label = R.string.TYPE_WORK;
		}else if(type == 4){
			label = R.string.TYPE_FAX_WORK;
		}else if(type == 5){
			label = R.string.TYPE_FAX_HOME;
		}else{
			label = R.string.TYPE_OTHER;
		}

		return label;
	}

	/**
	 * The list is stored by reference and every visible row is rebound.
	 */
	public void setNumbers(List<PhoneNumber> numbers) {

		this.numbers = numbers;
		notifyDataSetChanged();
	}

	public static final class ListItemViewHolder extends RecyclerView.ViewHolder{

		@BindView(R.id.detail_number_type) TextView detail_number_type;
		@BindView(R.id.detail_number) TextView detail_number;
		@BindView(R.id.detail_message) ImageView detail_message;
		@BindView(R.id.detail_phone) ImageView detail_phone;
		@BindView(R.id.number_item) LinearLayout number_item;

		public ListItemViewHolder(View itemView){

			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
