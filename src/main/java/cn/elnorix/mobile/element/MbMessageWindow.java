/*
 * Shows one InboxMessage received through the intent and lets the user type a reply. The reply
 * field reports changes to a MessageTextWatcher bound to this window. The reply button, which
 * starts disabled, sends through a SendMessageClickListener. The back image closes the screen
 * through a FinishClickListener.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.InboxMessage;
import cn.elnorix.mobile.ui.PersionMessagSend;

import java.io.Serializable;

public class MbMessageWindow extends Container {

	/**
	 * 短信内容编辑文本框
	 */
	EditText replyEditText;
	
	/**
	 * 发送按钮
	 */
	PersionMessagSend replyButton;

    private ImageView backButton;
	
	private LinearLayout contentLayout;
	
	/**
	 * 显示短信内容
	 */
	InboxMessage message;
	
	/**
	 * 文本内容变化
	 */
	private TextWatcher replyWatcher = new MessageTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mbmessagewindow);
		// Expects an InboxMessage under the key "Message". Without one, message stays null.
		Serializable s = getIntent().getSerializableExtra("Message");
		if(s != null)
			message = (InboxMessage)s;
		EditText senderEditText = (EditText)findViewById(R.id.senderEditText);
		EditText titleEditText = (EditText)findViewById(R.id.titleEditText);
		EditText contentEditText = (EditText)findViewById(R.id.contentEditText);
		replyEditText = (EditText)findViewById(R.id.repleyEditText);
		replyButton = (PersionMessagSend)findViewById(R.id.replyButton);
		// Starts disabled. replyWatcher is attached to the reply field below.
		replyButton.setEnabled(false);
		backButton = (ImageView)findViewById(R.id.backButton);
		
		senderEditText.setText(message.getTime());//发送者
		titleEditText.setText(message.getContent());//标题
		contentEditText.setText(message.getSender());//内容
		//回复按钮事件
		replyEditText.addTextChangedListener(replyWatcher);
		// Both listeners are bound to this window, so they can reach replyEditText and message.
		replyButton.setOnClickListener(new SendMessageClickListener(this));
		//返回按钮. 设置点击事件,关闭当前activity
		backButton.setOnClickListener(new FinishClickListener(this));
		
		this.contentLayout = (LinearLayout)this.findViewById(R.id.contentLayout);
		// This window is the touch listener for the content area.
		this.contentLayout.setOnTouchListener(this);
	}
	
	
}
