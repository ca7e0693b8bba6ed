/*
 * Binding for DeleteDialog. The constructor finds the OK and Cancel buttons, the list view and the
 * title text by id in the source view and stores them in the dialog's package-visible fields; a
 * missing view or one of the wrong type makes the lookup fail. unbind nulls all four fields and
 * the target, so a second unbind throws IllegalStateException.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class DeleteDialog_ViewBinding<T extends DeleteDialog> implements Unbinder {
  protected T target;

  public DeleteDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.delete_dialog_ok = Utils.findRequiredViewAsType(source, R.id.delete_dialog_ok, "field 'delete_dialog_ok'", Button.class);
    target.delete_dialog_cancel = Utils.findRequiredViewAsType(source, R.id.delete_dialog_cancel, "field 'delete_dialog_cancel'", Button.class);
    target.delete_list = Utils.findRequiredViewAsType(source, R.id.delete_list, "field 'delete_list'", ListView.class);
    target.delete_title = Utils.findRequiredViewAsType(source, R.id.delete_title, "field 'delete_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.delete_dialog_ok = null;
    target.delete_dialog_cancel = null;
    target.delete_list = null;
    target.delete_title = null;

    this.target = null;
  }
}
