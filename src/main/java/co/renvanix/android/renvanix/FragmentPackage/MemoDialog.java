/*
 * Edits a contact's name, title, organization and memo in a dialog, then writes the result both to
 * the contact record and to card views the caller supplies. The caller must call setLayouts and
 * setTextViews before OK is pressed, because onClick writes to those views, and displayView must
 * be a TextView. onCreate copies the contact's fields into the edit boxes and keeps the originals
 * when the contact has an id. On OK, onClick stops RenvaNixService, saves through memo.update(),
 * hands changed fields to ContactUpdater, and restarts the service with a sync extra.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.contacts.ContactUpdater;
import co.renvanix.android.renvanix.db.Contact;

import java.util.HashMap;

public class MemoDialog extends Dialog implements android.view.View.OnClickListener {


  @BindView(R.id.dialog_name) EditText dialog_name;
  @BindView(R.id.dialog_text) EditText dialog_text;
  @BindView(R.id.dialog_ok) Button dialog_ok;
  @BindView(R.id.dialog_cancel) Button dialog_cancel;
  @BindView(R.id.dialog_title) EditText dialog_title;
  @BindView(R.id.dialog_organization) EditText dialog_organization;
  @BindView(R.id.memo_name) TextView memo_name;


  private Context context;
  /**
   * The contact being edited; it is changed in place and saved with update().
   */
  private Contact memo;
  /**
   * Card view that shows the memo text; onClick casts it to TextView.
   */
  private View displayView;
  InputMethodManager inputMethodManager;
  private String className = this.getClass().getName();
  /**
   * Values at open time, set only for a contact with an id; onClick compares them with the edited
   * contact to choose which ContactUpdater calls to make.
   */
  private String originalName;
  private String originalTitle;
  private String originalOrganization;
  private String originalText;

  /**
   * Card views handed in through setLayouts and setTextViews; onClick shows, hides and fills them.
   */
  private LinearLayout organizationLayout;
  private TextView titleView;
  private TextView organizationView;

  private RelativeLayout textLayout;
  private TextView nameView;

  private ContactUpdater syncManager;



  private ContactFormatter textHelper;

  /**
   * Keeps the contact and the card's memo view; the other card views arrive later through the two
   * setters.
   */
  public MemoDialog(Context context, Contact memo, View displayView) {
    super(context);

    this.context = context;
    this.memo = memo;
    this.displayView = displayView;
    syncManager = new ContactUpdater(context);

    textHelper = new ContactFormatter();
  }



  public void setLayouts(LinearLayout organizationLayout, RelativeLayout textLayout, TextView nameView) {

    this.organizationLayout = organizationLayout;
    this.textLayout = textLayout;
    this.nameView = nameView;
  }

  public void setTextViews(TextView titleView, TextView organizationView) {

    this.titleView = titleView;
    this.organizationView = organizationView;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    setContentView(R.layout.dialog_memo);
    ButterKnife.bind(this);
    setCanceledOnTouchOutside(false);

    dialog_name.setText(memo.getName());
    dialog_title.setText(memo.getTitle());
    dialog_organization.setText(memo.getOrganization());
    dialog_text.setText(memo.getMemo());
    dialog_text.setSelection(dialog_text.length());


    // Only a contact with an id keeps its originals and shows the name box. For any other contact
    // the name row is hidden, so its name is never edited here.
    if (memo.getContactId() != null) {
      originalName = memo.getName();
      originalTitle = memo.getTitle();
      originalOrganization = memo.getOrganization();
      originalText = memo.getMemo();
    } else {
      memo_name.setVisibility(View.GONE);
      dialog_name.setVisibility(View.GONE);
    }

      dialog_text.requestFocus();

    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Forces the soft keyboard open so typing can start in the memo box at once; OK and Cancel
    // both toggle it again before dismissing.
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);


    dialog_ok.setOnClickListener(this);
    dialog_cancel.setOnClickListener(this);
  }

  @Override public void onClick(View v) {

    if (v.getId() == dialog_ok.getId()) {

      Intent intent = new Intent(context, RenvaNixService.class);
      // The service stays stopped while the contact is written and is started again with a sync
      // extra at the end.
      context.stopService(intent);

      // Update the contact if needed.
      if (memo.getContactId() != null) {

        // An empty name box leaves the stored name unchanged.
        if (dialog_name.getText().length() > 0) {

          memo.setName(dialog_name.getText().toString());
          nameView.setText(memo.getName());

          memo.update();
        }
      }

      // Show the organization layout before filling it.
      if (organizationLayout.getVisibility() == View.GONE) {

        organizationLayout.setVisibility(View.VISIBLE);
      }

      // Four cases, chosen by which boxes are non-blank after trim. With both, splitOrgAndTitle
      // fits the pair to the organization view's text size and its map supplies both display
      // strings. With only one, that text is cut to width and the other gets the display " ",
      // which hides its view. With neither, both are cleared and the layout is hidden again.
      if (dialog_title.getText().toString().trim().length() != 0 && dialog_organization.getText().toString().trim().length()!=0) {

        HashMap<String, String> titleAndOrganization =
            textHelper.splitOrgAndTitle(dialog_organization.getText().toString(),
                dialog_title.getText()
                    .toString(), organizationView.getTextSize());
        updateOrganization(dialog_organization.getText().toString(),
            titleAndOrganization.get("organization"));
        updateTitle(dialog_title.getText().toString(), titleAndOrganization.get("title"));
      } else if (dialog_organization.getText().toString().trim().length() != 0) {

        // For example, organization "Acme" with a blank title stores Acme, stores null as the
        // title and hides titleView.
        String display_title;

        display_title = textHelper.truncateToWidth(dialog_organization.getText().toString(), organizationView.getTextSize());

        updateOrganization(dialog_organization.getText().toString(), display_title);

        updateTitle("", " ");
      } else if (dialog_title.getText().toString().trim().length() != 0) {

        String display_organization;

        display_organization =
            textHelper.truncateToWidth(dialog_title.getText().toString(), organizationView.getTextSize());

        updateOrganization("", " ");
        updateTitle(dialog_title.getText().toString(), display_organization);
      } else {

        updateOrganization("", " ");
        updateTitle("", " ");
        organizationLayout.setVisibility(View.GONE);
      }

      // Show the notes layout only when there is text.
      if (dialog_text.getText().length() == 0) {

        textLayout.setVisibility(View.GONE);
      } else {

        textLayout.setVisibility(View.VISIBLE);
      }

      ((TextView) displayView).setText(dialog_text.getText().toString());
      memo.setMemo(dialog_text.getText().toString());
      memo.setSearchIndex(textHelper.buildContactIndex(context, memo));

      memo.update();
      // Pass changed fields of a linked contact to the updater.
      if (memo.getContactId() != null) {

        // Nothing is synced when title and organization were null and still are. Otherwise a field
        // that went from null to set, or any difference by TextUtils.equals, which counts two
        // nulls as equal, leads to one updateOrganization call.
        if ((originalTitle == null && memo.getTitle() == null)
            && (originalOrganization == null && memo.getOrganization() == null)) {
        } else {
          if ((originalTitle == null && memo.getTitle() != null)
              || (originalOrganization == null && memo.getOrganization() != null)) {
            syncManager.updateOrganization(memo);
          } else if (!TextUtils.equals(originalTitle, memo.getTitle())
              || !TextUtils.equals(originalOrganization, memo.getOrganization())) {
            syncManager.updateOrganization(memo);
          }
        }

        // A memo or name that was null at open time is not passed on, even if text was added.
        if (originalText != null) {
          if (!originalText.equals(memo.getMemo())) {
            syncManager.updateNote(memo);
          }
        }

        if (originalName != null) {
          if (!originalName.equals(memo.getName())) {
            syncManager.updateDisplayName(memo);
          }
        }
      }

      // With both the memo and organization rows hidden, the name is centered vertically;
      // otherwise it gets bottom gravity.
      if (textLayout.getVisibility() == View.GONE && organizationLayout.getVisibility() == View.GONE) {

        nameView.setGravity(Gravity.CENTER_VERTICAL);
      }else {
        nameView.setGravity(Gravity.BOTTOM);
      }

      // Zero flags simply flip the keyboard state, closing what onCreate opened.
      inputMethodManager.toggleSoftInput(0, 0);
      intent = new Intent(context, RenvaNixService.class);
      intent.putExtra("main", "sync");
      context.startService(intent);

      dismiss();
    } else if (v.getId() == dialog_cancel.getId()) {
      inputMethodManager.toggleSoftInput(0, 0);
      dismiss();
    }
  }


  /**
   * A blank organization is stored as null. The display string " " (a single space) marks the view
   * to hide; any other string is shown with the card border. So updateOrganization("", " ") stores
   * null and hides organizationView.
   */
  public void updateOrganization(String organization, String organization_display) {

    if (organization.trim().length() == 0) {
      memo.setOrganization(null);
    } else {
      memo.setOrganization(organization);
    }

    if (organization_display.equals(" ")) {
      organizationView.setVisibility(View.GONE);
    } else {
      organizationView.setVisibility(View.VISIBLE);
      organizationView.setText(organization_display);
      organizationView.setBackgroundResource(R.drawable.cardborder);
    }
  }


  /**
   * Applies the same rules as updateOrganization to the title and titleView.
   */
  public void updateTitle(String title, String title_display) {

    if (title.trim().length() == 0) {
      memo.setTitle(null);
    } else {
      memo.setTitle(title);
    }

    if (title_display.equals(" ")) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title_display);
      titleView.setBackgroundResource(R.drawable.cardborder);
    }
  }
}
