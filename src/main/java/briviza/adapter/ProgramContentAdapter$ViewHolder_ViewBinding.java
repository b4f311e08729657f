/*
 * Binds the name and time text views of a program entry row into ProgramContentAdapter.ViewHolder
 * and releases them on unbind. A missing or wrongly typed id makes the constructor throw with the
 * quoted field name. unbind clears target first, so a repeated call throws IllegalStateException.
 */
package briviza.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class ProgramContentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProgramContentAdapter.ViewHolder target;

    @UiThread
    public ProgramContentAdapter$ViewHolder_ViewBinding(ProgramContentAdapter.ViewHolder target, View source) {
        this.target = target;

        target.itemProgramContentName = Utils.findRequiredViewAsType(source, R.id.item_program_content_name, "field 'itemProgramContentName'", TextView.class);
        target.itemProgramContentTime = Utils.findRequiredViewAsType(source, R.id.item_program_content_time, "field 'itemProgramContentTime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProgramContentAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemProgramContentName = null;
        target.itemProgramContentTime = null;
    }
}
