/*
 * Implements ButterKnife's Unbinder for CallCardService. The constructor looks up each view by id
 * in the inflated card and assigns it to the matching field of the target, and unbind clears those
 * fields again. Every lookup goes through Utils.findRequiredViewAsType, which fails with the given
 * field description when the id is missing or the view has another type, so the layout must
 * contain every id listed. The field names and types here must stay in step with the @BindView
 * annotations in CallCardService, which ButterKnife.bind(this, cardView) uses to create this
 * binding.
 */
package co.renvanix.android.renvanix.ServicePackage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class CallCardService_ViewBinding<T extends CallCardService> implements Unbinder {
    protected T target;

    public CallCardService_ViewBinding(T target, View source) {
        // The target is kept so unbind can clear the same instance's fields later.
        this.target = target;

        target.tv_call_number = Utils.findRequiredViewAsType(source, R.id.call_number, "field 'tv_call_number'", TextView.class);
        target.callcard_memo = Utils.findRequiredViewAsType(source, R.id.callcard_memo, "field 'callcard_memo'", EditText.class);
        target.callcard_close = Utils.findRequiredViewAsType(source, R.id.callcard_close, "field 'callcard_close'", TextView.class);
        target.call_name = Utils.findRequiredViewAsType(source, R.id.call_name, "field 'call_name'", TextView.class);
        target.callcard_organization = Utils.findRequiredViewAsType(source, R.id.callcard_organization, "field 'callcard_organization'", TextView.class);
        target.callcard_title = Utils.findRequiredViewAsType(source, R.id.callcard_title, "field 'callcard_title'", TextView.class);
        target.callcard_change = Utils.findRequiredViewAsType(source, R.id.callcard_change, "field 'callcard_change'", TextView.class);
        target.callcard_openapp = Utils.findRequiredViewAsType(source, R.id.callcard_openapp, "field 'callcard_openapp'", Button.class);
        target.callcard_count = Utils.findRequiredViewAsType(source, R.id.callcard_count, "field 'callcard_count'", TextView.class);
        // The id and field names differ here: call_imageView3 fills callcard_circle.
        target.callcard_circle = Utils.findRequiredViewAsType(source, R.id.call_imageView3, "field 'callcard_circle'", ImageView.class);
        target.circle_bg = Utils.findRequiredViewAsType(source, R.id.circle_bg, "field 'circle_bg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_call_number = null;
        target.callcard_memo = null;
        target.callcard_close = null;
        target.call_name = null;
        target.callcard_organization = null;
        target.callcard_title = null;
        target.callcard_change = null;
        target.callcard_openapp = null;
        target.callcard_count = null;
        target.callcard_circle = null;
        target.circle_bg = null;

        // Clearing the reference last marks this binding as used up.
        this.target = null;
    }
}
