/*
 * Robolectric tests of the attachment windows and fields against the stub server. They cover the
 * upload window browsing, picking, clearing, removing and uploading files; the browse window's
 * type and size limits; the attachment list's download and delete; and the photo and image fields.
 * Files are written to Robolectric's external storage before a window lists them, and uploads are
 * checked in the stub's folder under fileRoot. Each window is built on its own, so a test passes a
 * finished window's result back with receiveResult.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.elnorix.mobile.element.MbBrowseFileWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbUploadWindow;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.element.form.FileUploadElement;
import cn.elnorix.mobile.element.form.ImageField;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.resource.Res;

public class AttachmentJobsTest extends AppTestBase {

	@Test
	public void uploadWindowBrowsesPicksAndUploadsFilesIntoTheField() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		// Both files go into a docs folder, which the browse window lists as its first row.
		File dir = new File(sd, "docs");
		dir.mkdirs();
		Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes());
		Files.write(new File(dir, "big.txt").toPath(), new byte[20000]);
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		FileUploadElement field = (FileUploadElement) field(form, "附件");
		// The field's upload button starts the upload window, which is then taken from the form's
		// started activities.
		press(withText(field, "上传"));
		MbUploadWindow upload = next(form, MbUploadWindow.class);
		press(upload.findViewById(R.id.browseButton));
		MbBrowseFileWindow browse = next(upload, MbBrowseFileWindow.class);
		ListView list = (ListView) browse.findViewById(R.id.fileListView);
		waitFor(() -> list.getCount() > 0);
		assertEquals("docs", label(list, 0));
		// Clicking the folder row opens it; the wait ends once the list shows four rows.
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 4);
		list.performItemClick(null, labels(list).indexOf("a.txt"), 0);
		// Picking a file ends the browse window with RESULT_OK and an intent describing the pick.
		assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());
		Intent picked = shadowOf(browse).getResultIntent();
		Intent browsing = shadowOf(upload).getNextStartedActivityForResult().intent;
		shadowOf(upload).receiveResult(browsing, Activity.RESULT_OK, picked);
		ListView files = (ListView) upload.findViewById(R.id.fileListView);
		press(upload.findViewById(R.id.clearListButton));
		layout(files);
		assertEquals(0, files.getCount());
		// The same pick given twice makes two rows, so a repeated file is not merged.
		shadowOf(upload).receiveResult(browsing, Activity.RESULT_OK, picked);
		shadowOf(upload).receiveResult(browsing, Activity.RESULT_OK, picked);
		// Clicking a row asks for confirmation, and the positive button removes that row, leaving
		// one.
		files.performItemClick(null, 1, 1);
		press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		layout(files);
		assertEquals(1, files.getCount());
		press(upload.findViewById(R.id.uploadButton));
		waitFor(() -> upload.isFinishing());
		assertEquals("hello", new String(Files.readAllBytes(new File(fileRoot, "item/a.txt").toPath())));
		// The upload window's result, handed back to the form, sets the field value to text that
		// holds the file's name.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		assertTrue(field.getValue(), field.getValue().contains("\"name\":\"a.txt\""));
	}

	@Test
	public void uploadGoesDownAListLongerThanTheScreen() throws Exception {
		File a = new File(Environment.getExternalStorageDirectory(), "a.txt");
		Files.write(a.toPath(), "hello".getBytes());
		// Thirty rows run past the 800-pixel layout; the test passes only if the upload still ends
		// by finishing the window.
		MbUploadWindow upload = uploadWindow(a, 30);
		press(upload.findViewById(R.id.uploadButton));
		waitFor(() -> upload.isFinishing());
	}

	@Test
	public void failedUploadKeepsItsRowAndTheWindow() {
		// gone.txt is never written, so its upload fails.
		File gone = new File(Environment.getExternalStorageDirectory(), "gone.txt");
		MbUploadWindow upload = uploadWindow(gone, 1);
		press(upload.findViewById(R.id.uploadButton));
		TextView state = upload.findViewById(R.id.uploadStateTextView);
		String failed = Res.translate("label.upload") + Res.translate("label.failure");
		// Also stopping on finishing lets a wrong success end the wait early, and the next assert
		// then reports it.
		waitFor(() -> failed.equals(state.getText().toString()) || upload.isFinishing());
		assertFalse(upload.isFinishing());
		ListView files = upload.findViewById(R.id.fileListView);
		// The failed row stays, with its path as the value.
		assertEquals(gone.getPath(), ((OptionItem) files.getItemAtPosition(0)).getValue());
	}

	/** An upload window for the item folder whose list holds the given file this many times. */
	private static MbUploadWindow uploadWindow(File file, int rows) {
		MbUploadWindow upload = start(MbUploadWindow.class,
				new Intent().putExtra("url", "/portal/FrontFileAndImageUploadServlet?data=path:/uploads/item"));
		// Pressing browse once only produces a request intent to answer; the browse window itself
		// is never built.
		press(upload.findViewById(R.id.browseButton));
		Intent browsing = shadowOf(upload).getNextStartedActivityForResult().intent;
		for (int i = 0; i < rows; i++) {
			OptionItem item = new OptionItem();
			item.setLabel(file.getName());
			item.setValue(file.getPath());
			// Each result carries an OptionItem under MbOption, with the file name as its label
			// and the path as its value, and adds one row.
			shadowOf(upload).receiveResult(browsing, Activity.RESULT_OK, new Intent().putExtra("MbOption", item));
		}
		layout(upload.findViewById(R.id.fileListView));
		return upload;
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
		// big.txt has 3000 bytes, which is over the limit, so picking it only shows a toast and
		// the window stays open.
		list.performItemClick(null, labels(list).indexOf("big.txt"), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该文件大小为2.0KB大于限制大小为2.0KB", ShadowToast.getTextOfLatestToast());
		assertFalse(browse.isFinishing());
	}

	@Test
	public void browseWindowWithoutStorageEndsItsLoading() {
		// File.delete removes only an empty folder; with external storage gone, the window has
		// nothing to list.
		assertTrue(Environment.getExternalStorageDirectory().delete());
		start(MbBrowseFileWindow.class, new Intent());
		// The test passes once the loading dialog is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void attachmentListDownloadsAndDeletesAFile() throws Exception {
		login();
		MbFormWindow form = openForm("doc-1", "app-oa");
		// This form's attachment field starts with one stored file, which the list shows in row 0.
		FileUploadElement field = (FileUploadElement) field(form, "附件");
		press(withText(field, "文件列表"));
		// The list is the first child of the latest dialog's content view, and row 0 is built
		// directly from the adapter.
		ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		View row = list.getAdapter().getView(0, null, list);
		press(row.findViewById(R.id.file_download_Button));
		File local = new File(Environment.getExternalStorageDirectory(), "病历.txt");
		// Download writes the file to external storage under its own name; the wait ends when the
		// file has bytes.
		waitFor(() -> local.length() > 0);
		assertEquals("门诊病历", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
		File stored = new File(fileRoot, "item/病历.txt");
		press(row.findViewById(R.id.file_delete_Button));
		// Delete removes the stored copy, empties the field and drops the name from the server's
		// document.
		waitFor(() -> !stored.exists());
		assertEquals("", field.getValue());
		assertFalse(server.documents.get("doc-1").values.get("附件").contains("病历"));
	}

	@Test
	public void deleteButtonClearsTheFieldAfterConfirmation() {
		login();
		MbFormWindow form = openForm("doc-1", "app-oa");
		FileUploadElement field = (FileUploadElement) field(form, "附件");
		press(withText(field, "删除"));
		// Confirming empties the field at once, while the stored file is removed in the background
		// and has to be waited for.
		press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("", field.getValue());
		waitFor(() -> !new File(fileRoot, "item/病历.txt").exists());
	}

	@Test
	public void photoFieldTakesAPictureAndUploadsIt() throws Exception {
		login();
		MbFormWindow form = openForm("doc-4", "app-crm");
		BaseElement field = field(form, "门店照片");
		View camera = withText(field, Res.translate("label.camera"));
		// With storage removed, the camera button only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		press(camera);
		assertEquals(Res.translate("label.no.sd"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).peekNextStartedActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press(camera);
		Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The test writes the photo to the capture intent's output path, as a camera would, and
		// returns no data, so the field has to read the file from that path.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), "jpeg".getBytes());
		shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
		View upload = withText(field, Res.translate("label.upload"));
		assertEquals(View.VISIBLE, upload.getVisibility());
		press(upload);
		File stored = new File(fileRoot, "photo/" + photo.getName());
		// Once the upload is done, the field value ends with the photo's file name and the stub
		// holds the file under photo.
		waitFor(() -> field.getValue() != null && field.getValue().endsWith(photo.getName()));
		assertEquals("jpeg", new String(Files.readAllBytes(stored.toPath())));
	}

	/** Legacy graphics can't decode an image from a file descriptor, as the picked image is read. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageFieldUploadsAPickedImageWithinItsSize() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		File big = new File(sd, "big.png"), small = new File(sd, "pic.png");
		// big.png is 3000 zero bytes, while pic.png is a copy of a real png from the app's
		// drawables.
		Files.write(big.toPath(), new byte[3000]);
		Files.copy(new File("src/main/res/drawable/folder.png").toPath(), small.toPath());
		login();
		MbFormWindow form = openForm("doc-4", "app-crm");
		ImageField field = (ImageField) field(form, "标志");
		// The image view is the first child of the field's last child; clicking it asks for an
		// image with ACTION_GET_CONTENT.
		View image = ((ViewGroup) field.getChildAt(field.getChildCount() - 1)).getChildAt(0);
		View upload = withText(field, Res.translate("label.upload"));
		press(image);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
		press(upload);
		assertEquals("上传图片大于限制大小 ", ShadowToast.getTextOfLatestToast());
		press(image);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(small)));
		assertNotNull(((ImageView) image).getDrawable());
		press(upload);
		// A finished upload sets the value to the stored path under /uploads/item.
		waitFor(() -> "/uploads/item/pic.png".equals(field.getValue()));
		assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(fileRoot, "item/pic.png").toPath()));
	}

	private static String label(ListView list, int i) {
		return ((OptionItem) list.getItemAtPosition(i)).getLabel();
	}

	/**
	 * Returns the labels of every row in order, so indexOf finds a file's position.
	 */
	private static List<String> labels(ListView list) {
		List<String> all = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			all.add(label(list, i));
		return all;
	}
}
