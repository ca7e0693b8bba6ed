/*
 * Lists the call log entries of one selected phone number, newest first. Each entry shows an icon
 * for the call type, the date, the time and the call length. loadCallLogs picks the number by
 * index and asks the log DAO for the rows whose numberId matches, sorted by callEndTime
 * descending. setNumberHidden decides whether each row shows the formatted number or blank text.
 * Rows exist only after loadCallLogs has set both logs and selectedNumber, which onBindViewHolder
 * reads.
 */
package co.renvanix.android.renvanix.DetailPackage;


import android.content.Context;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.contacts.TimeFormatter;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixLogDao;
import co.renvanix.android.renvanix.db.PhoneNumber;

import java.util.HashMap;
import java.util.List;

public class RecordRecyclerAdapter extends RecyclerView.Adapter<RecordRecyclerAdapter.ListItemViewHolder>{

	private List<RenvaNixLog> logs;
	private Context context;
	private String className = getClass().getName();
	private TimeFormatter dateFormatter;
	private ContactFormatter phoneFormatter;
	/**
	 * Defaults to false, so rows show the number unless setNumberHidden(true) is called.
	 */
	private boolean numberHidden = false;
	private PhoneNumber selectedNumber;

	public RecordRecyclerAdapter(Context context) {

		this.context = context;
		dateFormatter = new TimeFormatter();
		phoneFormatter = new ContactFormatter();
	}

	@Override
	public RecordRecyclerAdapter.ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_log_layout, parent, false);
		ListItemViewHolder listItemViewHolder = new ListItemViewHolder(view);

		return listItemViewHolder;
	}

	@Override
	public void onBindViewHolder(RecordRecyclerAdapter.ListItemViewHolder holder, int position) {

		if(numberHidden){

			// The text is cleared rather than left alone, so a recycled row does not keep a number
			// from an earlier bind.
			holder.detail_log_number.setText("");
		}else {
			holder.detail_log_number.setText(phoneFormatter.formatPhoneNumber(context, selectedNumber.getNumber()));
		}

		// Missed, outgoing, incoming and rejected calls each get their own icon as the checkbox
		// background; any other CallLog type reuses the missed-call icon.
		if(logs.get(position).getCallType() == CallLog.Calls.MISSED_TYPE){
			holder.detail_log_checkbox.setBackgroundResource(R.drawable.ic_call_missed_f44336_18dp);
		}else if(logs.get(position).getCallType() == CallLog.Calls.OUTGOING_TYPE){
			holder.detail_log_checkbox.setBackgroundResource(R.drawable.ic_call_made_02c19b_36dp);
		}else if(logs.get(position).getCallType() == CallLog.Calls.INCOMING_TYPE){
			holder.detail_log_checkbox.setBackgroundResource(R.drawable.ic_call_received_009ef6_36dp);
		}else if(logs.get(position).getCallType() == CallLog.Calls.REJECTED_TYPE){
			holder.detail_log_checkbox.setBackgroundResource(R.drawable.ic_do_not_disturb_alt_bluegrey200_18dp);
		}else {
			holder.detail_log_checkbox.setBackgroundResource(R.drawable.ic_call_missed_f44336_18dp);
		}

		// formatCallDate returns a map, and its "date" and "time" entries fill the two text views.
		HashMap<String, String> mapDate = dateFormatter.formatCallDate(logs.get(position).getCallTime());
		holder.detail_log_made_call_date.setText(mapDate.get("date"));
		holder.made_call_time.setText(mapDate.get("time"));

		// The length splits into whole minutes and leftover seconds. For example,
		// 125 gives "2" and "5", while 45 gives "0" and "45" and shows seconds only.
		long sec = logs.get(position).getDuration();
		String minutes = String.valueOf(sec / 60);
		String seconds = String.valueOf(sec % 60);

		// Comparing the minute string with "0" picks the short form for calls under 60 seconds.
		// Longer calls get minutes, the detail_minute text, a space, then seconds and the
		// detail_second text.
		if(minutes.equals("0")){
			holder.detail_log_call_time.setText(seconds + context.getString(R.string.detail_second));
		}else {
			holder.detail_log_call_time.setText(minutes + context.getString(R.string.detail_minute) + " " + seconds + context.getString(R.string.detail_second));
		}
	}

	@Override
	public int getItemCount() {
		return logs != null ? logs.size() : 0;
	}

	/**
	 * The numbers list must hold an entry at position. The query runs synchronously and replaces
	 * logs outright, and selectedNumber is kept for the number text in each row.
	 */
	public void loadCallLogs(List<PhoneNumber> numbers, int position){

		selectedNumber = numbers.get(position);
		logs = RenvaNixApplication.getInstance().getDatabase().getLogDao().queryBuilder().
				where(RenvaNixLogDao.Properties.numberId.eq(numbers.get(position).getId())).orderDesc(RenvaNixLogDao.Properties.callEndTime).list();
	}

	/**
	 * Only changes the flag; rows already drawn keep their text until they are rebound.
	 */
	public void setNumberHidden(boolean numberHidden) {
		this.numberHidden = numberHidden;
	}

	public static final class ListItemViewHolder extends RecyclerView.ViewHolder{

		@BindView(R.id.detail_log_checkbox) CheckBox detail_log_checkbox;
		@BindView(R.id.detail_log_number) TextView detail_log_number;
		@BindView(R.id.detail_log_call_time) TextView detail_log_call_time;
		@BindView(R.id.detail_log_made_call_date) TextView detail_log_made_call_date;
		@BindView(R.id.made_call_time) TextView made_call_time;

		public ListItemViewHolder(View itemView){

			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
