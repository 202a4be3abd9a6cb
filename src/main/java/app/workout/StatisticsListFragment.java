/*
 * Lists stored workout sessions newest first under date headers and manages a multi-select mode
 * for deleting them. refresh() rebuilds the adapter's rows and totals from WorkoutPrefs on
 * activity creation, on resume and on each "statistics.updated" local broadcast. Once anything is
 * selected, item clicks toggle selection; otherwise they open a session's details. The selection
 * list lives in the adapter and is shared with DeleteClickListener. updateMenu() must run after
 * every selection change so the delete and select-all actions, the other menu items and the title
 * match that state.
 */
package app.workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StatisticsAdapter;
import app.sync.Navigation;
import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import activation.BaseActivity;
import recycler.ItemClickSupport;
import util.CacheUtils;
import util.DrawableUtils;
import workout.Session;
import workout.WorkoutPrefs;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsListFragment extends BaseFragment
		implements ItemClickSupport.OnItemClickListener, ItemClickSupport.OnItemSelectionListener {

	/**
	 * Menu IDs for the actions added in code. onCreateOptionsMenu checks for them so each action
	 * is added only once.
	 */
	private static final int MENU_ID_DELETE = 101;
	private static final int MENU_ID_SELECT_ALL = 102;

	/**
	 * Created in onActivityCreated. Until then refresh() does nothing.
	 */
	public StatisticsAdapter adapter;
	public RecyclerView recyclerView;
	public View emptyView;
	/**
	 * Kept so updateMenu can show or hide items later. It is null until the menu is created, and
	 * updateMenu returns early in that case.
	 */
	public Menu optionsMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		recyclerView = view.findViewById(R.id.list);
		emptyView = view.findViewById(R.id.emptyView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		adapter = new StatisticsAdapter();

		// Fills the adapter before it is attached. emptyView is already set by onCreateView at
		// this point.
		refresh();
		super.onActivityCreated(savedInstanceState);

		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		recyclerView.setAdapter(adapter);
		// Routes item clicks and selection toggles from the list back to this fragment.
		new ItemClickSupport(recyclerView, this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("statistics.updated");

		// Registered here and unregistered in onDestroyView. Keep the two paired or the receiver
		// outlives the view and refreshes a destroyed list.
		LocalBroadcastManager.getInstance(Program.appContext).registerReceiver(statisticsReceiver, filter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		optionsMenu = menu;
		if (getActivity() == null)
			return;

		// The menu can be built again for the same fragment, so each action is added only if it is
		// absent. Both start hidden until updateMenu shows them.
		if (menu.findItem(MENU_ID_SELECT_ALL) == null) {
			MenuItem item = menu.add(Menu.NONE, MENU_ID_SELECT_ALL, Menu.NONE, R.string.select_all);
			item.setIcon(DrawableUtils.getTintedDrawable(R.drawable.select_all, Color.WHITE));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setVisible(false);
		}

		if (menu.findItem(MENU_ID_DELETE) == null) {
			MenuItem item = menu.add(Menu.NONE, MENU_ID_DELETE, Menu.NONE, R.string.delete);
			item.setIcon(DrawableUtils.getTintedDrawable(R.drawable.delete, Color.WHITE));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setVisible(false);
		}

		updateMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ID_DELETE:
				// Asks for confirmation before deleting. Only the positive button acts, through
				// DeleteClickListener, which removes the selected rows.
				new AlertDialog.Builder(getActivity()).setTitle(R.string.delete)
						.setMessage(R.string.question_delete_statistics)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(android.R.string.yes, new DeleteClickListener(this))
						.setNegativeButton(android.R.string.no, null).show();
				return true;
			case MENU_ID_SELECT_ALL:
				adapter.selected.clear();
				// Adapter positions are one ahead of items, so counting starts at 1. Only
				// positions of view type 1, the session rows, are selected.
				for (int i = 1; i < adapter.getItemCount(); i++)
					if (adapter.getItemViewType(i) == 1)
						adapter.selected.add(i);
				adapter.notifyDataSetChanged();
				updateMenu();
				return true;
			// The up button also leaves selection mode and consumes the event.
			case android.R.id.home:
				adapter.selected.clear();
				adapter.notifyDataSetChanged();
				updateMenu();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(Program.appContext).unregisterReceiver(statisticsReceiver);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		if (adapter.getItemViewType(position) == 1) {
			// While a selection exists, taps extend or shrink it instead of opening details.
			if (adapter.hasSelection())
				toggleItemSelection(position);
			else {
				// adapter positions are one ahead of the item list
				StatisticsAdapter.StatisticsRow data = adapter.items.get(position - 1);
				Session session = (data.getViewType() == 1) ? ((StatisticsAdapter.ExerciseRow) data).session : null;
				Bundle args = new Bundle();
				// The session is passed in its string form, stored through CacheUtils. The value
				// returned is placed under "statistics" in the arguments.
				args.putString("statistics", CacheUtils.put(session.toString()));
				Navigation.openFragment(StatisticsDetailsFragment.class, args);
			}
		}
	}

	@Override
	public void toggleItemSelection(int position) {
		if (adapter.getItemViewType(position) != 1)
			return;
		ArrayList<Integer> selection = adapter.selected;
		// Removes by value through Integer.valueOf. Passing the int would remove by index.
		if (selection.contains(position))
			selection.remove(Integer.valueOf(position));
		else
			selection.add(position);
		adapter.notifyItemChanged(position);
		updateMenu();
	}

	@Override
	public boolean handleBackPressed() {
		// Returning false leaves back handling to the caller. When there is a selection, back only
		// clears it.
		if (!adapter.hasSelection())
			return false;
		adapter.selected.clear();
		adapter.notifyDataSetChanged();
		updateMenu();
		return true;
	}

	public void updateMenu() {
		if (optionsMenu == null || getActivity() == null)
			return;

		MenuItem item = optionsMenu.findItem(MENU_ID_DELETE);
		if (item != null)
			item.setVisible(adapter.hasSelection());

		item = optionsMenu.findItem(MENU_ID_SELECT_ALL);
		if (item != null) {
			// Only session rows can be selected, so select-all hides once all of them are.
			int rows = 0;
			for (StatisticsAdapter.StatisticsRow row : adapter.items)
				if (row.getViewType() == 1) rows++;
			// Example: with 3 session rows and 2 selected, select-all shows, and selecting the
			// third hides it. It is also hidden when nothing is selected.
			item.setVisible(adapter.hasSelection() && rows != adapter.selected.size());
		}

		item = optionsMenu.findItem(R.id.settings);
		if (item != null)
			item.setVisible(!adapter.hasSelection());

		item = optionsMenu.findItem(R.id.share);
		if (item != null)
			item.setVisible(!adapter.hasSelection());

		emptyView.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);

		if (!adapter.hasSelection()) {
			setTitle(R.string.app_name);
			setSubtitle(R.string.title_statistics);
		} else {
			String title;
			// In selection mode the action bar title shows the selected count and the subtitle is
			// cleared.
			title = getString(R.string.selected_number, adapter.selected.size());

			BaseActivity activity = (BaseActivity) getActivity();
			if (activity != null) {
				ActionBar ab = activity.getSupportActionBar();
				if (ab != null)
					ab.setTitle(title);
			}

			setSubtitle(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		if (adapter != null) {
			ArrayList<Session> sessions = WorkoutPrefs.getStatistics(false);
			ArrayList<StatisticsAdapter.StatisticsRow> items = new ArrayList<>();
			String lastGroup = "";
			// newest first, with a header whenever the grouping date changes
			for (int idx = sessions.size() - 1; idx >= 0; idx--) {
				Session session = sessions.get(idx);
				StatisticsAdapter.ExerciseRow data = new StatisticsAdapter.ExerciseRow();
				data.session = session;
				// isoDateFormat decides when a new header starts, and dayFormat gives its
				// text. Two sessions in the same group share one header.
				String group = StatisticsAdapter.isoDateFormat.format(new Date(session.date));
				// Example: three sessions read in the order day A, day A, day B give header A,
				// session, session, header B, session.
				if (!lastGroup.equals(group)) {
					StatisticsAdapter.DateRow header = new StatisticsAdapter.DateRow();
					header.label = StatisticsAdapter.dayFormat.format(new Date(session.date));
					items.add(header);
					lastGroup = group;
				}
				items.add(data);
			}
			adapter.items = items;

			// Totals are reset and then summed over all loaded sessions, so repeated refreshes do
			// not accumulate.
			adapter.totalVolume = 0;
			adapter.totalTime = 0;
			adapter.totalCalories = 0;
			for (Session session : sessions) {
				adapter.totalVolume += session.totalWeight;
				adapter.totalTime += session.duration;
				adapter.totalCalories += session.calories;
			}
			adapter.notifyDataSetChanged();

			if (emptyView != null)
				emptyView.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Refreshes the list on "statistics.updated" and ignores any other action.
	 */
	public final BroadcastReceiver statisticsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "statistics.updated":
					refresh();
					break;
			}
		}
	};
}
