/*
 * Adapts a list of LetsEmail rows to a RecyclerView, with one inflated row per address that shows
 * a type label and the address. setEmails swaps in a new list and asks for a full redraw; until it
 * is called the item count is zero. Tapping a row's image builds a mailto SENDTO intent. The
 * intent is started from the application context only when an activity other than the fallback
 * resolves it.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.db.LetsEmail;

import java.util.List;

public class EmailRecyclerAdapter extends RecyclerView.Adapter<EmailRecyclerAdapter.ListItemViewHolder>{

	private String className = getClass().getName();
	private List<LetsEmail> emails;

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_email_item, parent, false);
		ListItemViewHolder listItemViewHolder = new ListItemViewHolder(view);

		return listItemViewHolder;
	}

	@Override
	public void onBindViewHolder(ListItemViewHolder holder, final int position) {

		// typeLabel returns a string resource id, so setText looks up the localized text; for
		// example, type 4 gives TYPE_MOBILE.
		holder.detail_email_type.setText(typeLabel(emails.get(position).getEmailType()));
		holder.detail_email.setText(emails.get(position).getEmail());
		// The listener keeps the position from bind time and reads emails at click time, so it
		// uses whatever list is current then.
		holder.detail_email_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {
					Uri uri = Uri.parse("mailto:" + emails.get(position).getEmail());

					Intent intent_email = new Intent(Intent.ACTION_SENDTO, uri);
					// NEW_TASK is needed because the activity is started from the application
					// context rather than from an activity.
					intent_email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Context context = RenvaNixApplication.getInstance().getAppContext();
					ComponentName cn = intent_email.resolveActivity(context.getPackageManager());
					// The fallback activity resolves when no e-mail app is installed
					ComponentName noEmail = ComponentName.unflattenFromString("com.android.fallback/.Fallback");
					boolean doesNotHandleEmail = cn == null || cn.equals(noEmail);

					if(doesNotHandleEmail){
						AppLogger.getInstance().log("실행할 앱 없음");
					}else {
						context.startActivity(intent_email);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Maps a stored type code to a label resource: 1 gives home, 2 gives work and 4 gives mobile.
	 * Every other value, including 3 or 0, falls back to TYPE_OTHER.
	 */
	public int typeLabel(int type){

		int label;

		if(type == 1){
			label = R.string.TYPE_HOME;
		}else if(type == 4){
			label = R.string.TYPE_MOBILE;
		}else if(type == 2){
			label = R.string.TYPE_WORK;
		}else{
			label = R.string.TYPE_OTHER;
		}

		return label;
	}

	@Override
	public int getItemCount() {
		return emails != null ? emails.size() : 0;
	}

	/**
	 * The list is stored by reference, and notifyDataSetChanged rebinds every visible row.
	 */
	public void setEmails(List<LetsEmail> emails) {

		this.emails = emails;
		notifyDataSetChanged();
	}

	public static final class ListItemViewHolder extends RecyclerView.ViewHolder{

		@BindView(R.id.detail_email) TextView detail_email;
		@BindView(R.id.detail_email_image) ImageView detail_email_image;
		@BindView(R.id.detail_email_type) TextView detail_email_type;

		public ListItemViewHolder(View itemView){

			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
