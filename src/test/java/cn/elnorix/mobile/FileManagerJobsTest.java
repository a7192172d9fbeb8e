/*
 * Exercises the file manager window against the test server's file store: browsing, creating,
 * renaming and deleting folders, downloading, copying, moving, uploading and deleting files, and
 * choosing an image for a form field. open logs in and waits for the first listing; names reads
 * the rows, row taps one by name and idles the looper, path reads the private pathSource folder,
 * and pickFolder answers the folder chooser that copy and move open. Each action is checked both
 * in the list and on disk under fileRoot.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.elnorix.mobile.element.MbFileManagerWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbUploadWindow;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.ui.FileListDialog;
import cn.elnorix.resource.Res;

public class FileManagerJobsTest extends AppTestBase {

	@Test
	public void listsServerFoldersGoesIntoOneAndBack() {
		MbFileManagerWindow fm = open();
		assertEquals(List.of("item", "合同"), names(fm));
		row(fm, "合同");
		waitFor(() -> names(fm).equals(List.of("..", "报告.txt")));
		// Paths use backslashes from the root: 合同 under the root is \合同, the root itself is \, and
		// the .. row goes back up.
		assertEquals("\\合同", path(fm));
		row(fm, "..");
		waitFor(() -> names(fm).equals(List.of("item", "合同")));
		assertEquals("\\", path(fm));
		press(fm.findViewById(R.id.titleIcon));
		assertTrue(fm.isFinishing());
	}

	@Test
	public void createsRenamesAndDeletesAFolder() {
		MbFileManagerWindow fm = open();
		press(fm.folderNewLayout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty name only raises the toast; the dialog stays open and takes the name next.
		press(dialog.findViewById(R.id.folderOkButton));
		assertEquals(Res.translate("no.empty.name") + "!", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.folderNameEditText)).setText("新建");
		press(dialog.findViewById(R.id.folderOkButton));
		waitFor(() -> names(fm).contains("新建"));
		assertTrue(new File(fileRoot, "新建").isDirectory());
		row(fm, "新建");
		waitFor(() -> "\\新建".equals(path(fm)));
		// Rename and delete act on the current folder, the one just entered, so its path follows
		// the rename.
		press(fm.folderRenameLayout);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.folderNameEditText)).setText("改名");
		press(dialog.findViewById(R.id.folderOkButton));
		waitFor(() -> "\\改名".equals(path(fm)));
		assertFalse(new File(fileRoot, "新建").exists());
		press(fm.folderDeleteLayout);
		press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(() -> !new File(fileRoot, "改名").exists());
		// A folder path without a backslash has the empty path as its parent.
		fm.setPathSource(new FileItem("合同", "合同", "/uploads/合同"));
		// The rename leaves 合约 directly under fileRoot, and the delete below removes it there.
		press(fm.folderRenameLayout);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.folderNameEditText)).setText("合约");
		press(dialog.findViewById(R.id.folderOkButton));
		waitFor(() -> new File(fileRoot, "合约").isDirectory());
		fm.setPathSource(new FileItem("合约", "合约", "/uploads/合约"));
		press(fm.folderDeleteLayout);
		press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(() -> !new File(fileRoot, "合约").exists());
	}

	@Test
	public void downloadsCopiesMovesDeletesAndUploadsFiles() throws Exception {
		MbFileManagerWindow fm = open();
		row(fm, "合同");
		waitFor(() -> names(fm).contains("报告.txt"));
		row(fm, "报告.txt");
		// The download lands in external storage under the file's own name; its bytes are read
		// back as UTF-8.
		press(fm.findViewById(R.id.fileDownLinearLayout));
		File local = new File(Environment.getExternalStorageDirectory(), "报告.txt");
		waitFor(() -> local.length() > 0);
		assertEquals("年度合同报告", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
		press(fm.findViewById(R.id.fileCopyLinearLayout));
		// Copying into item leaves the original in 合同.
		pickFolder("item");
		waitFor(() -> new File(fileRoot, "item/报告.txt").exists());
		assertTrue(new File(fileRoot, "合同/报告.txt").exists());
		waitFor(() -> names(fm).contains("报告.txt"));
		// The file is selected again on the reloaded list before the move.
		row(fm, "报告.txt");
		press(fm.findViewById(R.id.fileRemoveLinearLayout));
		// 根目录 is the chooser's root entry; the move leaves 合同 with only its .. row.
		pickFolder("根目录");
		waitFor(() -> new File(fileRoot, "报告.txt").exists());
		waitFor(() -> names(fm).equals(List.of("..")));
		assertFalse(new File(fileRoot, "合同/报告.txt").exists());
		// New contents let the check after the upload tell the sent copy from the old one.
		Files.write(local.toPath(), "new".getBytes());
		press(fm.findViewById(R.id.folderUploadLinearLayout));
		MbUploadWindow upload = next(fm, MbUploadWindow.class);
		OptionItem item = new OptionItem();
		item.setLabel(local.getName());
		item.setValue(local.getPath());
		press(upload.findViewById(R.id.browseButton));
		// The browse window is answered by hand with an OptionItem under MbOption, labelled with
		// the file name and valued with its local path.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("MbOption", item));
		layout(upload.findViewById(R.id.fileListView));
		press(upload.findViewById(R.id.uploadButton));
		waitFor(() -> upload.isFinishing());
		assertEquals("new", new String(Files.readAllBytes(new File(fileRoot, "合同/报告.txt").toPath())));
		requestList(fm);
		waitFor(() -> names(fm).contains("报告.txt"));
		row(fm, "报告.txt");
		// A file delete asks nothing, unlike the folder delete above.
		press(fm.findViewById(R.id.fileDeleteLinearLayout));
		waitFor(() -> !new File(fileRoot, "合同/报告.txt").exists());
	}

	@Test
	public void imageFieldPicksOnlyImagesFromTheFileManager() throws Exception {
		// An extensionless file is added to item so it can be checked beside a .txt file.
		Files.write(new File(fileRoot, "item/说明").toPath(), "无扩展名".getBytes("UTF-8"));
		login();
		MbFormWindow form = openForm("doc-4", "app-crm");
		BaseElement field = field(form, "标志");
		press(withText(field, Res.translate("label.file") + Res.translate("label.manager")));
		MbFileManagerWindow fm = next(form, MbFileManagerWindow.class);
		waitFor(() -> !names(fm).isEmpty());
		row(fm, "item");
		waitFor(() -> names(fm).contains("logo.png"));
		row(fm, "logo.png");
		row(fm, "病历.txt");
		row(fm, "说明");
		press(fm.findViewById(R.id.fileAddSelectFileLinearLayout));
		// With non-images among the three checked files, the window refuses with the images-only
		// toast and stays open.
		assertEquals(Res.translate("label.format.images"), ShadowToast.getTextOfLatestToast());
		// Tapping the two rows again unchecks them, leaving only logo.png, and the window then
		// finishes.
		row(fm, "病历.txt");
		row(fm, "说明");
		press(fm.findViewById(R.id.fileAddSelectFileLinearLayout));
		assertTrue(fm.isFinishing());
		ImageView image = (ImageView) ((ViewGroup) field.getChildAt(field.getChildCount() - 1)).getChildAt(0);
		// Clearing the image first means the drawable waited for below can only come from the new
		// download.
		image.setImageDrawable(null);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(fm).getResultIntent());
		assertEquals("/uploads/item/logo.png", field.getValue());
		// The chosen image is fetched and shown; the test ends only after its download.
		waitFor(() -> image.getDrawable() != null);
	}

	private MbFileManagerWindow open() {
		login();
		MbFileManagerWindow fm = start(MbFileManagerWindow.class, new Intent());
		waitFor(() -> !names(fm).isEmpty());
		return fm;
	}

	private void pickFolder(String name) {
		Dialog dialog = null;
		// The loop keeps the last FileListDialog in the shown list.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof FileListDialog)
				dialog = shown;
		// The chooser's list is the first child of its content view and fills only after it opens.
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(((FileItem) list.getItemAtPosition(i)).getName()))
				list.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The file manager comes back to the front, as after the upload window closes. */
	private static void requestList(MbFileManagerWindow fm) {
		// Running both lifecycle methods in that order makes the manager ask for its listing
		// again.
		ReflectionHelpers.callInstanceMethod(fm, "onStart");
		ReflectionHelpers.callInstanceMethod(fm, "onResume");
	}

	private static List<String> names(MbFileManagerWindow fm) {
		ListView list = (ListView) fm.findViewById(R.id.fileListView);
		List<String> all = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			all.add(((FileItem) list.getItemAtPosition(i)).getName());
		return all;
	}

	private static String path(MbFileManagerWindow fm) {
		FileItem folder = ReflectionHelpers.getField(fm, "pathSource");
		return folder == null ? null : folder.getPath();
	}

	/** Taps the row with this name: a folder opens, a file toggles its check box. */
	private static void row(MbFileManagerWindow fm, String name) {
		ListView list = (ListView) fm.findViewById(R.id.fileListView);
		// The index from names is the row's position in the list view.
		int i = names(fm).indexOf(name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
