package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.elnorix.mobile.element.MbBrowseFileWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbUploadWindow;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.element.form.FileUploadElement;
import cn.elnorix.mobile.element.form.ImageField;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

public class AttachmentJobsTest extends AppTestBase {

	@Test
	public void uploadWindowBrowsesPicksAndUploadsFilesIntoTheField() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		File dir = new File(sd, "docs");
		dir.mkdirs();
		Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes());
		Files.write(new File(dir, "big.txt").toPath(), new byte[20000]);
		MbFormWindow form = openForm("app-oa", "doc-2", "view-leave");
		FileUploadElement field = (FileUploadElement) field(form, "附件");
		press(button(field, "上传"));
		MbUploadWindow upload = next(form, MbUploadWindow.class);
		press(upload.findViewById(R.id.browseButton));
		MbBrowseFileWindow browse = next(upload, MbBrowseFileWindow.class);
		ListView list = (ListView) browse.findViewById(R.id.fileListView);
		waitFor(() -> list.getCount() > 0);
		assertEquals("docs", label(list, 0));
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 4);
		list.performItemClick(null, labels(list).indexOf("a.txt"), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());
		Intent picked = shadowOf(browse).getResultIntent();
		Intent browsing = shadowOf(upload).getNextStartedActivityForResult().intent;
		shadowOf(upload).receiveResult(browsing, Activity.RESULT_OK, picked);
		shadowOf(upload).receiveResult(browsing, Activity.RESULT_OK, picked);
		ListView files = (ListView) upload.findViewById(R.id.fileListView);
		files.performItemClick(null, 1, 1);
		press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		layout(files);
		assertEquals(1, files.getCount());
		press(upload.findViewById(R.id.uploadButton));
		waitFor(() -> upload.isFinishing());
		assertEquals("hello", new String(Files.readAllBytes(new File(fileRoot, "item/a.txt").toPath())));
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		assertTrue(field.getValue(), field.getValue().contains("\"name\":\"a.txt\""));
	}

	@Test
	public void browseWindowShowsOnlyAllowedTypesAndRefusesTooBigFiles() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		Files.write(new File(sd, "b.png").toPath(), "png".getBytes());
		Files.write(new File(sd, "big.txt").toPath(), new byte[3000]);
		Files.write(new File(sd, "c.doc").toPath(), "c".getBytes());
		MbBrowseFileWindow browse = start(MbBrowseFileWindow.class,
				new Intent().putExtra("uploadsize", 2048).putExtra("customizetype", "txt,doc"));
		ListView list = (ListView) browse.findViewById(R.id.fileListView);
		waitFor(() -> list.getCount() == 2);
		assertFalse(labels(list).contains("b.png"));
		list.performItemClick(null, labels(list).indexOf("big.txt"), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该文件大小为2.0KB大于限制大小为2.0KB", ShadowToast.getTextOfLatestToast());
		assertFalse(browse.isFinishing());
	}

	@Test
	public void attachmentListDownloadsAndDeletesAFile() throws Exception {
		MbFormWindow form = openForm("app-oa", "doc-1", "view-leave");
		FileUploadElement field = (FileUploadElement) field(form, "附件");
		press(button(field, "文件列表"));
		ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		View row = list.getAdapter().getView(0, null, list);
		press(row.findViewById(R.id.file_download_Button));
		File local = new File(Environment.getExternalStorageDirectory(), "病历.txt");
		waitFor(() -> local.length() > 0);
		assertEquals("门诊病历", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
		File stored = new File(fileRoot, "item/病历.txt");
		press(row.findViewById(R.id.file_delete_Button));
		waitFor(() -> !stored.exists());
		assertEquals("", field.getValue());
		assertFalse(server.documents.get("doc-1").values.get("附件").contains("病历"));
	}

	@Test
	public void deleteButtonClearsTheFieldAfterConfirmation() {
		MbFormWindow form = openForm("app-oa", "doc-1", "view-leave");
		FileUploadElement field = (FileUploadElement) field(form, "附件");
		press(button(field, "删除"));
		press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("", field.getValue());
		waitFor(() -> !new File(fileRoot, "item/病历.txt").exists());
	}

	@Test
	public void photoFieldTakesAPictureAndUploadsIt() throws Exception {
		MbFormWindow form = openForm("app-crm", "doc-4", "view-cust");
		BaseElement field = field(form, "门店照片");
		View camera = button(field, Res.translate("label.camera"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		press(camera);
		assertEquals(Res.translate("label.no.sd"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).peekNextStartedActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press(camera);
		Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), "jpeg".getBytes());
		shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
		View upload = button(field, Res.translate("label.upload"));
		assertEquals(View.VISIBLE, upload.getVisibility());
		press(upload);
		File stored = new File(fileRoot, "photo/" + photo.getName());
		waitFor(() -> field.getValue() != null && field.getValue().endsWith(photo.getName()));
		assertEquals("jpeg", new String(Files.readAllBytes(stored.toPath())));
	}

	@Test
	public void imageFieldUploadsAPickedImageWithinItsSize() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		File big = new File(sd, "big.png"), small = new File(sd, "pic.png");
		Files.write(big.toPath(), new byte[3000]);
		Files.write(small.toPath(), "png".getBytes());
		MbFormWindow form = openForm("app-crm", "doc-4", "view-cust");
		ImageField field = (ImageField) field(form, "标志");
		View image = ((ViewGroup) field.getChildAt(field.getChildCount() - 1)).getChildAt(0);
		View upload = button(field, Res.translate("label.upload"));
		press(image);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
		press(upload);
		assertEquals("上传图片大于限制大小 ", ShadowToast.getTextOfLatestToast());
		press(image);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(small)));
		press(upload);
		waitFor(() -> "/uploads/item/pic.png".equals(field.getValue()));
		assertEquals("png", new String(Files.readAllBytes(new File(fileRoot, "item/pic.png").toPath())));
	}

	private MbFormWindow openForm(String application, String docId, String viewId) {
		login();
		Params params = new Params();
		params.putValue("application", application);
		params.putValue("_docid", docId);
		params.putValue("_viewid", viewId);
		Operation op = new Operation();
		op.setApplication("890");
		op.setParams(params);
		MbFormWindow form = start(MbFormWindow.class, new Intent().putExtra("action", op));
		waitFor(() -> form.getFormTitle() != null);
		return form;
	}

	private static BaseElement field(MbFormWindow form, String name) {
		Object info = ReflectionHelpers.getField(form, "formData");
		return ReflectionHelpers.callInstanceMethod(info, "findSection",
				ReflectionHelpers.ClassParameter.from(String.class, name));
	}

	private static View button(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void press(View view) {
		ClickThrottle.reset();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	private static String label(ListView list, int i) {
		return ((OptionItem) list.getItemAtPosition(i)).getLabel();
	}

	private static java.util.List<String> labels(ListView list) {
		java.util.List<String> all = new java.util.ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			all.add(label(list, i));
		return all;
	}
}
