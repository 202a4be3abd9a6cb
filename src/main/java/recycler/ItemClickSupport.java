/*
 * Registers itself with a RecyclerView so that each row attached afterwards gets this object as
 * its click listener. A row also gets it as its long-click listener when the given listener
 * implements one of the two long-press interfaces. Each tap or long press is turned into the row's
 * adapter position and passed on, and rows without a position are ignored.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Routes taps and long presses on the rows of a RecyclerView to a listener by adapter position.
 * A long press goes to OnItemLongClickListener, or, for a list with a selection mode, to
 * OnItemSelectionListener.toggleItemSelection (a long press starts the selection).
 */
public final class ItemClickSupport implements RecyclerView.OnChildAttachStateChangeListener,
        View.OnClickListener, View.OnLongClickListener {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnItemSelectionListener {
        void toggleItemSelection(int position);
    }

    private final RecyclerView recyclerView;
    private final OnItemClickListener listener;

    public ItemClickSupport(RecyclerView recyclerView, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
        // Long-click listeners are set only here, which is what lets onLongClick cast to
        // OnItemSelectionListener whenever the listener is not an OnItemLongClickListener.
        if (listener instanceof OnItemLongClickListener || listener instanceof OnItemSelectionListener)
            view.setOnLongClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // NO_POSITION means the row has no adapter position, for example while it is being
        // removed, so no click is reported.
        if (position != RecyclerView.NO_POSITION)
            listener.onItemClick(recyclerView, view, position);
    }

    @Override
    public boolean onLongClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION)
            return false;
        // A listener that implements both interfaces gets only onItemLongClick.
        if (listener instanceof OnItemLongClickListener)
            ((OnItemLongClickListener) listener).onItemLongClick(position);
        else
            ((OnItemSelectionListener) listener).toggleItemSelection(position);
        // Returning true consumes the long press, so the view does not also deliver a click for
        // it.
        return true;
    }
}
