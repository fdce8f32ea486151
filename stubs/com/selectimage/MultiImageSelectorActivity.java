/*
 * Stand-in for the multi-image selector library's picker screen. It lists the image files under the
 * shared DCIM and Pictures folders (newest first), lets the user tick up to the count the caller asks
 * for (one in single mode), and on "完成" returns RESULT_OK with the chosen paths under EXTRA_RESULT.
 * No camera is offered (EXTRA_SHOW_CAMERA is accepted and ignored).
 * The UI is built in code; the app must register the activity in its manifest.
 */
package com.selectimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_MULTI = 1;

	private final List<File> images = new ArrayList<File>();
	private ListView list;
	private Button done;
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		max = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI
				? getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9) : 1;
		// Images come from walking these two folders, not from a media store query as in the
		// library, so pictures saved anywhere else are never listed.
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		Collections.sort(images, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		List<String> names = new ArrayList<String>();
		for (File f : images) names.add(f.getName());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> paths = new ArrayList<String>();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < images.size(); i++) if (checked.get(i)) paths.add(images.get(i).getAbsolutePath());
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
				finish();
			}
		});
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list.getCheckedItemCount() > max) {
					list.setItemChecked(position, false);
					Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
				}
				showCount();
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showCount();
	}

	private void showCount() {
		done.setText("完成(" + list.getCheckedItemCount() + "/" + max + ")");
	}

	private void collect(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			String n = f.getName().toLowerCase();
			if (f.isDirectory()) collect(f);
			else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
					|| n.endsWith(".webp") || n.endsWith(".bmp")) images.add(f);
		}
	}
}
