/*
 * Lists installed apps with icon, label and a checkbox that marks each one as locked. packageList
 * holds every app, while listOfApp holds the rows on screen; filter rebuilds listOfApp from
 * packageList by label. Each row reads its checked state from the database when it is bound.
 * Ticking a box writes status and app rows, and unticking deletes them, keyed by the app's
 * position in packageList.
 */
package applock.parttern.locker.password;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import applock.parttern.locker.password.sql.DBAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Listadapter extends BaseAdapter{
	Activity context;
	List<PackageInfo> packageList;
	PackageManager packageManager;
	SharedPreferences sharedPref;
	/**
	 * One flag per app, indexed by position in packageList.
	 */
	private ArrayList<Boolean> item_Checked = new ArrayList<Boolean>();
	boolean[] itemChecked;
	private List<PackageInfo> listOfApp;
	private static String sections = "abcdefghilmnopqrstuvz";
	String[] values;
	DBAdapter dbAdapter;
	//Constructor
	public Listadapter(Activity context, List<PackageInfo> packageList, PackageManager packageManager,int[] check) {
		super();
		this.context = context;
		this.packageList = packageList;
		this.packageManager = packageManager;
		itemChecked = new boolean[packageList.size()];
		listOfApp=new ArrayList<PackageInfo>();
		listOfApp.addAll(packageList);
		dbAdapter=new DBAdapter(context);


		// listOfApp still equals packageList here, so this fills one false for every app.
		for (int i = 0; i < getCount(); i++) {
			item_Checked.add(i, false);
		}

		// Each entry must be below the list size, or set throws IndexOutOfBoundsException.
		if (check != null) {
			for (int i = 0; i < check.length; i++) {
				// each entry is the position of a checked app
				item_Checked.set(check[i], true);
			}
		}

	}

	public int getCount() {
		return listOfApp.size();
	}

	public Object getItem(int position) {
		return listOfApp.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		TextView apkName;
		CheckBox ck1;
	}



	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		final ViewHolder holder;
		// A new row is inflated and its typeface loaded only when no recycled view is given;
		// recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			Typeface tf=Typeface.createFromAsset(context.getAssets(),"b.ttf");
			holder.apkName = (TextView) convertView.findViewById(R.id.textView1);
			holder.apkName.setTypeface(tf);
			holder.apkName.setTextSize(20);
			holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		PackageInfo packageInfo = (PackageInfo) getItem(position);
		// get icon
		Drawable appIcon = packageManager
				.getApplicationIcon(packageInfo.applicationInfo);
		// get application name
		final String appName = packageManager.getApplicationLabel(
				packageInfo.applicationInfo).toString();

		final String pkg=packageInfo.packageName;

		// setCompoundDrawables draws with the drawable's own bounds, so they are set first to a 60
		// by 60 box.
		appIcon.setBounds(0, 0, 60, 60);
		holder.apkName.setCompoundDrawables(appIcon, null, null, null);
		holder.apkName.setCompoundDrawablePadding(15);
		holder.apkName.setText(appName);

		dbAdapter.open();

		// The box is ticked only when the lookup returns a non-empty array; null or empty leaves
		// it unticked.
		int[] arr = dbAdapter.retriveStatusWithpkgName(appName,pkg);
		if (arr != null) {
			if (arr.length>0) {
				holder.ck1.setChecked(true);
			} else {
				holder.ck1.setChecked(false);
			}
		}else {
			holder.ck1.setChecked(false);
		}

		// The position in the whole list, which the status rows keep, also while the list is filtered
		holder.ck1.setTag(new Integer(packageList.indexOf(packageInfo)));
		// The listener is replaced on each bind, so it captures this row's appName and pkg even
		// when the view is recycled.
		holder.ck1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// A CheckBox toggles before its click listener runs, so isChecked is already the
				// new state.
				if (holder.ck1.isChecked()) {
					item_Checked.set(pos, true);
					dbAdapter.open();
					dbAdapter.insert_status(pos,appName,pkg);
					dbAdapter.insert_update_apps(pkg,appName);
					Log.d(pkg,appName);
					dbAdapter.close();
				} else {
					item_Checked.set(pos, false);
					dbAdapter.open();
					dbAdapter.delete_status(pos);
					dbAdapter.delete_app(pkg);
					Log.d(pkg,dbAdapter.getData());
					dbAdapter.close();

				}
			}
		});

		return convertView;
	}
	/**
	 * Matches are case-insensitive in the default locale, and an empty string restores every app.
	 * For example, "ca" keeps apps labelled Calendar and Camera.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		listOfApp.clear();
		if (charText.length() == 0) {
			listOfApp.addAll(packageList);
		} else {
			for (PackageInfo packageInfo : packageList) {
				if (packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString()
						.toLowerCase(Locale.getDefault())
						.contains(charText)) {
					Log.d("Packages Adding",""+packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
					listOfApp.add(packageInfo);
				}
			}
		}
		// Makes the list redraw with the rebuilt listOfApp.
		notifyDataSetChanged();

	}
}
