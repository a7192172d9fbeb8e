/*
 * Lists the files of a FileUploadElement, with a delete button and a download button on each row.
 * The adapter reads the file list and the read-only flag from the element once, at construction.
 * Each button carries its row position as a tag, so AttachmentDeleteListener and
 * AttachmentDownloadListener can look the item up through itemAt and reach the element through the
 * shared source field.
 */
package cn.elnorix.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.form.FileUploadElement;
import cn.elnorix.mobile.element.form.OptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class AttachmentFileAdapter extends BaseAdapter {
  private ArrayList<OptionItem> items = new ArrayList<OptionItem>();
  Context context;
  private LayoutInflater inflater;
  private HashMap viewCache = new LinkedHashMap();
  private boolean readOnly;
  FileUploadElement source;

  public AttachmentFileAdapter(Context context, FileUploadElement source)
  {
    this.context = context;
    this.source = source;
    // getCount and itemAt both read this list, which is taken from the element when the adapter is
    // built.
    this.items = source.getFiles();
    this.readOnly = source.isReadOnly();
  }

  public final OptionItem itemAt(int position)
  {
    return (OptionItem)this.items.get(position);
  }

  public final int getCount() {
    return this.items.size();
  }

  public final Object getItem(int position) 
  {
    return itemAt(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    OptionItem item = itemAt(position);
      // A row is inflated and bound here unless viewCache already holds a view for this position.
      if (this.viewCache.get(position) != null) {
          view = (View)this.viewCache.get(position);
      } else {
          // The context must be an Activity for this cast, and the download listener later casts
          // it to MbFormWindow as well.
          this.inflater = ((Activity)this.context).getLayoutInflater();
          view = (RelativeLayout)this.inflater.inflate(R.layout.showfileadapter, null, false);
          TextView fileName = (TextView)view.findViewById(R.id.file_name_Textview);

          fileName.setText(item.getName());

          Button delete = (Button)view.findViewById(R.id.file_delete_Button);
          // The tag is how the shared listeners learn which row was clicked; in read-only mode
          // both buttons are hidden.
          delete.setTag(Integer.valueOf(position));
          if (this.readOnly)
              delete.setVisibility(View.GONE);
          delete.setOnClickListener(new AttachmentDeleteListener(this));

          Button download = (Button)view.findViewById(R.id.file_download_Button);
          download.setTag(Integer.valueOf(position));
          if (this.readOnly) {
              download.setVisibility(View.GONE);
          }

          download.setOnClickListener(new AttachmentDownloadListener(this));
      }

    return view;
  }
}
