/*
 * Shows one single-choice row per weight that WeightFormatter counts, each labelled with
 * format(position). The incoming "position" is checked and scrolled to. A tap returns RESULT_OK
 * with every incoming extra copied and "position" set to the tapped row; the home button backs out
 * with no result.
 */
package com.talvenix.barbell.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import activation.BaseActivity;

import com.talvenix.barbell.R;

import data.WeightFormatter;

/**
 * Lists the weights WeightFormatter knows, the one given as "position" checked. A pick returns its
 * position as "position", with the other extras it was given (the set's positions).
 */
public class SelectWeightActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This is -1 when no weight was given: then no row is checked and the list starts at the
        // top.
        final int current = getIntent().getIntExtra("position", -1);
        RecyclerView list = findViewById(R.id.list);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return WeightFormatter.count();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                CheckedTextView text = (CheckedTextView) holder.itemView;
                text.setText(WeightFormatter.format(position));
                text.setChecked(position == current);
                // The position is read when the row is clicked, not taken from the bind.
                text.setOnClickListener(v -> select(holder.getAdapterPosition()));
            }
        });
        list.scrollToPosition(Math.max(current, 0));
    }

    public void select(int position) {
        // putExtras copies the caller's extras, so the set's positions come back; putting position
        // afterwards replaces the value that was given.
        Intent data = new Intent().putExtras(getIntent()).putExtra("position", position);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts as back: finishing without setResult leaves RESULT_CANCELED, so the caller
            // gets no pick.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
