/*
 * Form field that holds a list of uploaded files and shows three buttons in one horizontal row:
 * list, upload and delete. Each button is wired to its own listener, which reads this element
 * back. The files list of OptionItem entries is shared with those listeners, and getValue
 * serializes it as a JSON array of name and path pairs. buildUploadUrl, getUploadSize and
 * getCustomizeType feed the upload activity. getApplicationId falls back to the hosting form
 * window's title, so the context must then be an MbFormWindow.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Params;

import java.util.ArrayList;

public class FileUploadElement extends BaseElement {

    private String path;
    private String fileSaveMode;
    private String fieldId;
    /**
     * Null until getApplicationId first fills it from the form title, after which that value is
     * kept.
     */
    String applicationId;
    Context context;
    private LinearLayout root;
    private Button uploadButton, deleteButton, listButton;
    private LinearLayout.LayoutParams buttonParams;
    /**
     * Raw list expected to hold only OptionItem entries, since getValue casts each entry to
     * OptionItem.
     */
    ArrayList files = new ArrayList();
    private String customizeType;
    private int uploadSize;

    public FileUploadElement(Context context) {
        super(context);
        try {
            this.context = context;
            root = new LinearLayout(context);
            root.setBackgroundResource(android.R.color.darker_gray);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.HORIZONTAL);
            listButton = new Button(context);
            // Each button gets a fresh LayoutParams, so no params object is shared between them.
            buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            listButton.setLayoutParams(buttonParams);
            listButton.setText("文件列表");
            listButton.setOnClickListener(new FileListClickListener(this));
            root.addView(listButton);
            uploadButton = new Button(context);
            buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            uploadButton.setLayoutParams(buttonParams);
            uploadButton.setText("上传");
            uploadButton.setOnClickListener(new UploadClickListener(this));
            root.addView(uploadButton);
            deleteButton = new Button(context);
            buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            deleteButton.setLayoutParams(buttonParams);
            deleteButton.setText("删除");
            deleteButton.setOnClickListener(new DeleteClickListener(this));
            root.addView(deleteButton);
            addView(root);
        } catch (Exception e) {
            Log.e(FileUploadElement.class.getName(), e.getMessage(),e);
        }
    }

    @Override
    public final String getValue() {
        // Example: a.txt at /up/a.txt and b.txt at /up/b.txt give
        // [{"name":"a.txt","path":"/up/a.txt"},{"name":"b.txt","path":"/up/b.txt"}]; an empty list
        // gives "".
        StringBuffer value = new StringBuffer("");
        int count = files.size();
        if (count > 0) {
            //json数组
            value.append("[");
            StringBuffer array = new StringBuffer();
            for (int i = 0; i < count; i++) {
                OptionItem file = (OptionItem) files.get(i);
                // The comma goes before every entry except the first, so the array has no trailing
                // comma.
                if (array.length() > 0)
                    array.append(",");
                array.append("{");
                array.append("\"name\":\"").append(file.getLabel()).append("\"");
                array.append(",\"path\":\"").append(file.getValue()).append("\"");
                array.append("}");
            }
            value.append(array.toString());
            value.append("]");
        }
        return value.toString();
    }

    @Override
    public final void setParams(Params params) {
        // Appends the entries of the "result" list to the current files; a missing or empty result
        // leaves them unchanged, and entries already present are added again.
        ArrayList result = (ArrayList) params.getValue("result");
        if (result != null && result.size() > 0) {
            files.addAll(result);
        }
    }

    public final void addFile(OptionItem item) {
        files.add(item);
    }

    @Override
    public final void setHidden(boolean hidden) {
        super.setHidden(hidden);
        // Hiding collapses the button row; passing false does not make it visible again here.
        if (hidden)
            root.setVisibility(View.GONE);
    }

    @Override
    public final int getElementType() {
        return 34;
    }

    public final void removeFile(OptionItem file) {
        files.remove(file);
    }

    public final void setCustomizeType(String customizeType) {
        this.customizeType = customizeType;
    }

    @Override
    public final void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        // Only the upload and delete buttons are disabled, and the list button stays enabled;
        // passing false does not re-enable them.
        if (disabled) {
            uploadButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    public final String buildUploadUrl() {
        // Each local holds the string built so far. Example: path p, mode m, field f and
        // application A give
        // /portal/FrontFileAndImageUploadServlet?data=path:p,fileSaveMode:m,fieldid:f,allowedTypes:file,applicationid:A;
        // a field never set appears as null.
        final String path = "path:" + this.path + ",";
        final String fileSaveMode = path + "fileSaveMode:" + this.fileSaveMode + ",";
        final String fieldId = fileSaveMode + "fieldid:" + this.fieldId + ",";
        final String allowedTypes = fieldId + "allowedTypes:" + "file,";
        final String applicationId = allowedTypes + "applicationid:" + getApplicationId();
        return "/portal/FrontFileAndImageUploadServlet?data=" + applicationId;

    }

    public final String getCustomizeType() {
        return customizeType;
    }

    public final int getUploadSize() {
        return uploadSize;
    }

    public final void setUploadSize(String size) {
        // 1024 * 10000 = 10,240,000 is used when size is null or not a whole number, e.g. "abc" or
        // "1.5"; "2048" gives 2048.
        int defaultSize = 1024 * 10000;
        try {
            defaultSize = Integer.valueOf(size);
        } catch (Exception e) {
            defaultSize = 1024 * 10000;
        }
        this.uploadSize = defaultSize;
    }

    public final String getApplicationId() {
        // The title is read only on the first call; later calls return the cached value.
        if (applicationId == null)
            applicationId = ((MbFormWindow) context).getFormTitle();
        return applicationId;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the live list, not a copy, so changes by callers change this field's value.
     */
    public final ArrayList getFiles() {
        return files;
    }

    public final void setFileSaveMode(String fileSaveMode) {
        this.fileSaveMode = fileSaveMode;
    }

    public final void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

}
