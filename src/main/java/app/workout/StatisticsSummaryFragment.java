/*
 * Shows a summary of workouts from the last one, two or four weeks: total duration, weight in
 * tons, calories, a body-part chart and per-muscle weight lifted. updateData() filters stored
 * sessions by the chosen period into records and sums the totals. refresh() then redraws every
 * view from those fields, so the two always run in that order. They run on activity creation, on
 * resume, on a period label click and on "statistics.updated" or "app.activated" broadcasts. When
 * the app is not activated, a blur and a lock cover the content, and clicking either one starts
 * activation.
 */
package app.workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.ui.BlurringView;
import com.talvenix.barbell.ui.BodyPartsChartView;
import util.ColorUtils;
import util.DrawableUtils;
import util.FormatUtils;
import util.ShareUtils;
import model.Exercise;
import training.Muscles;
import data.ExerciseRepository;
import activation.ActivationHelper;
import workout.Session;
import workout.WorkoutPrefs;
import data.Formatters;

import java.util.ArrayList;

public class StatisticsSummaryFragment extends BaseFragment {

	public TextView oneWeekLabel, twoWeeksLabel, fourWeeksLabel;
	public BodyPartsChartView bodyPartsChart;
	public TextView durationView;
	public TextView weightView;
	public TextView caloriesView;
	public RecyclerView weightLiftedList;
	public ArrayList<Session> records;
	public View lockView;
	public BlurringView blurringView;
	public TextView shareButton;
	public View shareContent;

	/**
	 * Index of the chosen period: 0 for 7 days, 1 for 14 and 2 for 28. Any other value falls back
	 * to 7 in updateData.
	 */
	public int selectedPeriod;
	/**
	 * Sums over records, written by updateData and read by refresh.
	 */
	public int totalWeight = 0;
	public int totalDuration = 0;
	public float totalCalories = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statistics_summary, container, false);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the clicked label to its period index, then recomputes the data before
				// redrawing.
				if (v.equals(oneWeekLabel))
					selectedPeriod = 0;
				else if (v.equals(twoWeeksLabel))
					selectedPeriod = 1;
				else if (v.equals(fourWeeksLabel))
					selectedPeriod = 2;
				updateData();
				refresh();
			}
		};

		oneWeekLabel = view.findViewById(R.id.weeks1);
		twoWeeksLabel = view.findViewById(R.id.weeks2);
		fourWeeksLabel = view.findViewById(R.id.weeks4);
		oneWeekLabel.setOnClickListener(listener);
		twoWeeksLabel.setOnClickListener(listener);
		fourWeeksLabel.setOnClickListener(listener);

		bodyPartsChart = view.findViewById(R.id.bodyParts);
		bodyPartsChart.setScaleToMax(true);

		durationView = view.findViewById(R.id.duration);
		weightView = view.findViewById(R.id.weight);
		caloriesView = view.findViewById(R.id.calories);

		weightLiftedList = view.findViewById(R.id.weightLifted);

		shareButton = view.findViewById(R.id.share);
		shareButton.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.share_24, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);

		shareContent = view.findViewById(R.id.shareContent);

		blurringView = view.findViewById(R.id.blur);
		// The blur is drawn from this fragment's own root view. The blur and the lock icon share
		// one listener that starts activation.
		blurringView.setBlurredView(view);
		lockView = view.findViewById(R.id.lock);
		UnlockClickListener unlockListener = new UnlockClickListener();
		blurringView.setOnClickListener(unlockListener);
		lockView.setOnClickListener(unlockListener);

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share(shareContent, getString(R.string.share_link));
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// updateData must come before refresh, because refresh reads records and the totals that
		// updateData fills.
		updateData();
		refresh();

		IntentFilter filter = new IntentFilter();
		filter.addAction("statistics.updated");
		// Activation is also listened for, so the lock and blur are removed without reopening the
		// screen.
		filter.addAction("app.activated");

		LocalBroadcastManager.getInstance(Program.appContext).registerReceiver(statisticsReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(Program.appContext).unregisterReceiver(statisticsReceiver);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateData();
		refresh();
	}

	public void updateData() {
		long time = System.currentTimeMillis();
		long period = 7;
		switch (selectedPeriod) {
			case 1:
				period = 14;
				break;
			case 2:
				period = 28;
				break;
		}
		// Example: selectedPeriod 1 gives 14 × 86,400,000 = 1,209,600,000 ms before now. Sessions
		// dated at or after that instant are kept.
		time -= (period * DateUtils.DAY_IN_MILLIS);

		records = new ArrayList<>();
		for (Session record : WorkoutPrefs.getStatistics(false)) {
			if (record.date >= time) {
				records.add(record);
			}
		}

		// Totals restart from zero so each call reflects only the current records.
		totalWeight = 0;
		totalDuration = 0;
		totalCalories = 0;
		for (Session record : records) {
			totalWeight += record.totalWeight;
			totalDuration += record.duration;
			totalCalories += record.calories;
		}
	}

	public void refresh() {
		// Each label takes the accent colour when selected and theme_color_300 otherwise, and that
		// colour is used for both the badge and the text.
		int backgroundColor = (selectedPeriod == 0) ? ColorUtils.getThemeColor(R.attr.colorAccent) : ColorUtils.getThemeColor(R.attr.theme_color_300);
		oneWeekLabel.setBackground(DrawableUtils.getTintedDrawable(R.drawable.badge, backgroundColor));
		oneWeekLabel.setText(Program.getPluralString(R.plurals.weeks, 1));
		oneWeekLabel.setTextColor(backgroundColor);

		backgroundColor = (selectedPeriod == 1) ? ColorUtils.getThemeColor(R.attr.colorAccent) : ColorUtils.getThemeColor(R.attr.theme_color_300);
		twoWeeksLabel.setBackground(DrawableUtils.getTintedDrawable(R.drawable.badge, backgroundColor));
		twoWeeksLabel.setText(Program.getPluralString(R.plurals.weeks, 2));
		twoWeeksLabel.setTextColor(backgroundColor);

		backgroundColor = (selectedPeriod == 2) ? ColorUtils.getThemeColor(R.attr.colorAccent) : ColorUtils.getThemeColor(R.attr.theme_color_300);
		fourWeeksLabel.setBackground(DrawableUtils.getTintedDrawable(R.drawable.badge, backgroundColor));
		fourWeeksLabel.setText(Program.getPluralString(R.plurals.weeks, 4));
		fourWeeksLabel.setTextColor(backgroundColor);

		bodyPartsChart.setData(records);

		durationView.setText(Formatters.formatDuration(totalDuration));
		durationView.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.timer_18, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);
		// Integer division truncates to whole tons: 2,500 gives 2 and 999 gives 0.
		weightView.setText(Program.getPluralString(R.plurals.tons, totalWeight / 1000));
		caloriesView.setText(FormatUtils.formatNumber((int) totalCalories));
		caloriesView.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.burn_18, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);
		weightLiftedList.setNestedScrollingEnabled(false);
		// A fresh layout manager and adapter are built on every refresh, so the per-muscle sums
		// start from zero each time.
		weightLiftedList.setLayoutManager(new GridLayoutManager(getContext(), 2));
		WeightLiftedAdapter weightLiftedAdapter = new WeightLiftedAdapter();
		for (Session session : records) {
			for (Session.Entry entry : session.exercises) {
				// Supersets are flattened so each inner entry counts on its own. Every entry is
				// cast to ExerciseEntry.
				if (entry.isSuperset()) {
					Session.SupersetEntry se = (Session.SupersetEntry) entry;
					for (Session.Entry e : se.entries) {
						weightLiftedAdapter.addSet((Session.ExerciseEntry) e);
					}
				} else
					weightLiftedAdapter.addSet((Session.ExerciseEntry) entry);
			}
		}
		weightLiftedList.setAdapter(weightLiftedAdapter);

		// When unlocked, the blur and lock are hidden but still take up space. When locked, both
		// are shown and the blur is invalidated so it redraws over the current content.
		if (ActivationHelper.isActivated(Program.appContext)) {
			blurringView.setVisibility(View.INVISIBLE);
			lockView.setVisibility(View.INVISIBLE);
		} else {
			lockView.setVisibility(View.VISIBLE);
			blurringView.setVisibility(View.VISIBLE);
			blurringView.invalidate();
		}
	}

	/**
	 * Both actions trigger the same recompute and redraw.
	 */
	public final BroadcastReceiver statisticsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "app.activated":
				case "statistics.updated":
					updateData();
					refresh();
					break;
			}
		}
	};

	/**
	 * Holds six per-muscle volume sums that addSet fills before the adapter is attached, and shows
	 * them as tons in a two-column grid.
	 */
	public static final class WeightLiftedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public float bicepsWeight;
		public float tricepsWeight;
		public float shouldersWeight;
		public float chestWeight;
		public float backWeight;
		public float legsWeight;

		/**
		 * Adds the entry's volume to each muscle, weighted by the exercise's share for that
		 * muscle. Example: a volume of 1,000 with a chest weight of 0.5 adds 500 to chestWeight,
		 * which is shown as 0.5.
		 */
		public void addSet(Session.ExerciseEntry entry) {
			Exercise exercise = ExerciseRepository.get(entry.exerciseId);
			float volume = entry.volume();
			bicepsWeight += volume * exercise.weightOf("biceps");
			tricepsWeight += volume * exercise.weightOf("triceps");
			shouldersWeight += volume * exercise.weightOf("shoulders");
			chestWeight += volume * exercise.weightOf("chest");
			backWeight += volume * exercise.weightOf("back");
			legsWeight += volume * exercise.weightOf("legs");
		}

		@Override
		public int getItemViewType(int position) {
			// Even positions use the left layout and odd positions the right, matching the two
			// grid columns.
			return position % 2;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			int layoutId = viewType == 0 ? R.layout.item_weight_lifted_left : R.layout.item_weight_lifted_right;
			return new WeightViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			WeightViewHolder whd = ((WeightViewHolder) holder);
			// Each row pairs two muscles: biceps and chest, triceps and back, shoulders and legs.
			// Each sum is divided by 1,000 and shown with one decimal place.
			switch (position) {
				case 0:
					whd.titleView.setText(Muscles.getName("biceps"));
					whd.weightView.setText(String.format(FormatUtils.locale, "%.1f", bicepsWeight / 1000.0f));
					break;
				case 1:
					whd.titleView.setText(Muscles.getName("chest"));
					whd.weightView.setText(String.format(FormatUtils.locale, "%.1f", chestWeight / 1000.0f));
					break;
				case 2:
					whd.titleView.setText(Muscles.getName("triceps"));
					whd.weightView.setText(String.format(FormatUtils.locale, "%.1f", tricepsWeight / 1000.0f));
					break;
				case 3:
					whd.titleView.setText(Muscles.getName("back"));
					whd.weightView.setText(String.format(FormatUtils.locale, "%.1f", backWeight / 1000.0f));
					break;
				case 4:
					whd.titleView.setText(Muscles.getName("shoulders"));
					whd.weightView.setText(String.format(FormatUtils.locale, "%.1f", shouldersWeight / 1000.0f));
					break;
				case 5:
					whd.titleView.setText(Muscles.getName("legs"));
					whd.weightView.setText(String.format(FormatUtils.locale, "%.1f", legsWeight / 1000.0f));
					break;
			}
		}

		@Override
		public int getItemCount() {
			// Fixed at the six muscles handled in onBindViewHolder.
			return 6;
		}

		/**
		 * Both item layouts supply the title and weight views.
		 */
		public static final class WeightViewHolder extends RecyclerView.ViewHolder {
			public final TextView titleView;
			public final TextView weightView;

			public WeightViewHolder(View view) {
				super(view);
				titleView = view.findViewById(R.id.title);
				weightView = view.findViewById(R.id.weight);
			}
		}
	}
}
