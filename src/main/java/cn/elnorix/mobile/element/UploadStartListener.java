/*
 * Start button of MbUploadWindow: a tap that ClickThrottle lets through starts FileUploadTask on
 * the window's file list, with 0 as its third argument.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class UploadStartListener implements View.OnClickListener {
    final MbUploadWindow window;
	
    UploadStartListener(MbUploadWindow uploadwindow) {
        super();
        window = uploadwindow;
    }


    @Override
    public final void onClick(View view) {
    	// Taps refused by the throttle are dropped without any message.
    	if(!ClickThrottle.tryPass())
  		    return;
        // An upload starts only when the file list has entries. An empty list shows a prompt
        // instead.
        if(window.fileListView.getCount() > 0){
            FileUploadTask fileUploadTask = new FileUploadTask(window, window.fileListView, 0);
            fileUploadTask.execute(new Void[0]);
        }else{
            window.showMessage(Res.translate("label.select.file"));
       }
    }

}
