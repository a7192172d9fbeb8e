/*
 * Deletes one attachment when its delete button is clicked. It asks the server to delete the file,
 * then drops the file from the upload field and redraws the list.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.model.Params;

final class AttachmentDeleteListener
  implements View.OnClickListener
{
  final AttachmentFileAdapter adapter;

  AttachmentDeleteListener(AttachmentFileAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    // The row position comes from the button's tag, which AttachmentFileAdapter.getView sets.
    int pos = ((Integer)v.getTag()).intValue();
    OptionItem item = this.adapter.itemAt(pos);
    Params param = new Params();
    param.putValue("application", this.adapter.source.getApplicationId());
    param.putValue("fileFullName", item.getUrl());
    param.putValue("type", "MbAttachmentUploadField");
    AppContext.getInstance().requestDeleteFile(param);
    this.adapter.source.removeFile(item);
    this.adapter.notifyDataSetChanged();
  }
}
