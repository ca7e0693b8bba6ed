/*
 * Binds the seven views of the memo dialog layout to MemoDialog's fields, looking each one up by
 * id under source and checking its type. unbind sets them all back to null and drops the target,
 * so it must follow the constructor, and a second unbind throws.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class MemoDialog_ViewBinding<T extends MemoDialog> implements Unbinder {
  protected T target;

  public MemoDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view has another type, so the
    // dialog layout must contain all seven.
    target.dialog_name = Utils.findRequiredViewAsType(source, R.id.dialog_name, "field 'dialog_name'", EditText.class);
    target.dialog_text = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'dialog_text'", EditText.class);
    target.dialog_ok = Utils.findRequiredViewAsType(source, R.id.dialog_ok, "field 'dialog_ok'", Button.class);
    target.dialog_cancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'dialog_cancel'", Button.class);
    target.dialog_title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialog_title'", EditText.class);
    target.dialog_organization = Utils.findRequiredViewAsType(source, R.id.dialog_organization, "field 'dialog_organization'", EditText.class);
    target.memo_name = Utils.findRequiredViewAsType(source, R.id.memo_name, "field 'memo_name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialog_name = null;
    target.dialog_text = null;
    target.dialog_ok = null;
    target.dialog_cancel = null;
    target.dialog_title = null;
    target.dialog_organization = null;
    target.memo_name = null;

    this.target = null;
  }
}
