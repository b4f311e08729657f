/*
 * Binds the nine views of one InstructorAdapter row, an avatar ImageView and eight TextViews, by
 * looking each id up in the row and storing it on the holder. unbind() reverses this by nulling
 * every field, and may run only once per binding.
 */
package briviza.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class InstructorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InstructorAdapter.ViewHolder target;

  @UiThread
  public InstructorAdapter$ViewHolder_ViewBinding(InstructorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or the view has the wrong type, so a layout
    // missing any of these nine views fails at construction rather than on first use; the quoted
    // field name goes into that error.
    target.itemCulturePeopleAvatar = Utils.findRequiredViewAsType(source, R.id.item_culture_people_avatar, "field 'itemCulturePeopleAvatar'", ImageView.class);
    target.itemCulturePeopleName = Utils.findRequiredViewAsType(source, R.id.item_culture_people_name, "field 'itemCulturePeopleName'", TextView.class);
    target.itemCulturePeopleSex = Utils.findRequiredViewAsType(source, R.id.item_culture_people_sex, "field 'itemCulturePeopleSex'", TextView.class);
    target.itemCulturePeopleType = Utils.findRequiredViewAsType(source, R.id.item_culture_people_type, "field 'itemCulturePeopleType'", TextView.class);
    target.itemCulturePeopleAge = Utils.findRequiredViewAsType(source, R.id.item_culture_people_age, "field 'itemCulturePeopleAge'", TextView.class);
    target.itemCulturePeopleLevel = Utils.findRequiredViewAsType(source, R.id.item_culture_people_level, "field 'itemCulturePeopleLevel'", TextView.class);
    target.itemCulturePeoplePhone = Utils.findRequiredViewAsType(source, R.id.item_culture_people_phone, "field 'itemCulturePeoplePhone'", TextView.class);
    target.itemCulturePeopleJob = Utils.findRequiredViewAsType(source, R.id.item_culture_people_job, "field 'itemCulturePeopleJob'", TextView.class);
    target.itemCulturePeopleRemark = Utils.findRequiredViewAsType(source, R.id.item_culture_people_remark, "field 'itemCulturePeopleRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructorAdapter.ViewHolder target = this.target;
    // Reading target into a local and nulling the field first means a repeated unbind() throws
    // here and leaves the already-cleared holder untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the row's views.
    target.itemCulturePeopleAvatar = null;
    target.itemCulturePeopleName = null;
    target.itemCulturePeopleSex = null;
    target.itemCulturePeopleType = null;
    target.itemCulturePeopleAge = null;
    target.itemCulturePeopleLevel = null;
    target.itemCulturePeoplePhone = null;
    target.itemCulturePeopleJob = null;
    target.itemCulturePeopleRemark = null;
  }
}
