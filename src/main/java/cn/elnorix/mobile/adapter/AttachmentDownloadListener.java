/*
 * Downloads one attachment when its download button is clicked. It wraps the row's name and URL in
 * a one-element FileItem list and hands that list to SequentialDownloadTask.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.util.SequentialDownloadTask;

import java.util.ArrayList;
import java.util.List;

final class AttachmentDownloadListener
  implements View.OnClickListener
{
  final AttachmentFileAdapter adapter;

  AttachmentDownloadListener(AttachmentFileAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    int pos = ((Integer)v.getTag()).intValue();
    OptionItem item = this.adapter.itemAt(pos);
    List files = new ArrayList();
    FileItem file = new FileItem();
    String url = item.getUrl();
    file.setName(item.getName());
    file.setUrl(url);
    files.add(file);
    // Index 0 is the only entry in the list. The cast requires the adapter's context to be an
    // MbFormWindow.
    new SequentialDownloadTask(files, 0, (MbFormWindow)this.adapter.context).execute(new Void[0]);
  }
}
