/*
 * Handles a view click by kind. first and second hold the objects that kind casts them to, and a
 * mismatched pair fails with ClassCastException only on click. Kind 0 selects a paywall product
 * slot. Kind 1 opens a promoted app through PromoApps with the "ad" tag. Kind 2 opens the exercise
 * editor. Any other kind removes a rep from a plan element and redraws the list.
 */
package activation;

import android.content.Context;
import android.view.View;

import app.adapters.PlanView;

import com.talvenix.weightslib.activities.SelectExerciseActivity;

import model.Exercise;

import utils.PromoApps;

import workout.Workout;

public final class ClickHandler implements View.OnClickListener {
    public final Object first;

    public final int kind;

    public final Object second;

    public ClickHandler(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final BaseActivationActivity.ProductsAdapter.ProductItem productItem = (BaseActivationActivity.ProductsAdapter.ProductItem) this.second;
                final BaseActivationActivity.ProductsAdapter productsAdapter = (BaseActivationActivity.ProductsAdapter) this.first;
                productsAdapter.selectItem(productItem.index);
                return;
            case 1:
                final Context context = (Context) this.first;
                final String partnerId = (String) this.second;
                PromoApps.openApp(context, partnerId, "ad");
                return;
            case 2:
                final Exercise exercise = (Exercise) this.second;
                final SelectExerciseActivity.BodyPartAdapter.ExerciseAdapter exerciseAdapter = (SelectExerciseActivity.BodyPartAdapter.ExerciseAdapter) this.first;
                final SelectExerciseActivity.BodyPartAdapter.ExerciseClickListener listener = exerciseAdapter.listener;
                // Without a listener on the exercise adapter the click is ignored.
                if (listener != null) {
                    SelectExerciseActivity.startEditor(listener.activity, exercise.id);
                    return;
                }
                return;
            default:
                final PlanView.ExerciseAdapter.ExerciseHolder holder = (PlanView.ExerciseAdapter.ExerciseHolder) this.second;
                final PlanView.ExerciseAdapter adapter = (PlanView.ExerciseAdapter) this.first;
                Workout.Block block = adapter.block;
                int elementIndex = adapter.exerciseIndex;
                // The rep index is read from the holder at click time rather than fixed at bind
                // time, so it follows rows that moved after earlier removals.
                int adapterPosition = holder.getAdapterPosition();
                final Workout.Element element = (Workout.Element) block.elements.get(elementIndex);
                element.removeRep(adapterPosition);
                block.workout.syncCounter += 1;
                adapter.notifyDataSetChanged();
                return;

        }
    }
}
