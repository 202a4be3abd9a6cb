/*
 * Shows a list of apps from AppList and, when a row is tapped, starts that package's launcher
 * activity, or opens its store page through PromoApps if the package is not installed.
 * onCreateView inflates the view and finds the list. onActivityCreated then builds the adapter,
 * the layout manager and the click support, so row clicks can only arrive after both have run.
 * Tapping the row for this app's own package does nothing.
 */
package app.workout;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.R;

import apps.AppList;
import recycler.ItemClickSupport;
import recycler.ItemClickSupport.OnItemClickListener;
import utils.PromoApps;

import java.util.List;

public class AppListFragment extends BaseFragment implements OnItemClickListener {
	public RecyclerView recyclerView;
	public AppList adapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		recyclerView = view.findViewById(R.id.list);
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		adapter = new AppList();
		super.onActivityCreated(savedInstanceState);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		// The click support gets the list and this fragment as its listener, which is how taps
		// reach onItemClick. The instance itself is not kept.
		new ItemClickSupport(recyclerView, this);
	}

	@Override
	public final void onItemClick(RecyclerView recyclerView, View view, int position) {
		final Context context = getActivity();
		// The position indexes AppList.packages directly, so the rows must keep that array's
		// order.
		final String pkg = AppList.packages[position];
		if (pkg.equals(context.getApplicationContext().getPackageName()))
			return;

		final PackageManager pm = context.getPackageManager();
		try {
			// The result is not used. The call only tests whether the package is installed,
			// because it throws NameNotFoundException when the package is absent.
			pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			// Not installed: offer it in the store instead
			PromoApps.openStorePage(context, pkg, "apps");
			return;
		}

		String className = null;
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Every launcher activity on the device is listed. The loop starts the first one whose
		// package matches pkg, ignoring case. If none matches, nothing is started.
		final List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);

		for (ResolveInfo info : apps) {
			if (info.activityInfo.packageName.equalsIgnoreCase(pkg)) {
				className = info.activityInfo.name;
				// A fresh intent is built for the launch, so the NO_ANIMATION flag from the query
				// intent is not carried over. Only NEW_TASK is set.
				intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(new ComponentName(pkg, className));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			}
		}
	}
}
