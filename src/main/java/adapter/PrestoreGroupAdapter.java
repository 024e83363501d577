/*
 * Wraps the whole Prestore list in a single outer RecyclerView row that holds its own nested list.
 * The only row's holder finds an inner RecyclerView, and every bind gives it a new vertical
 * LinearLayoutManager and a new PrestoreAdapter filled from items. setItems stores the list and
 * refreshes, which rebuilds the inner list on the next bind.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.Prestore;

public class PrestoreGroupAdapter extends RecyclerView.Adapter<PrestoreGroupAdapter.PrestoreGroupHolder> {
    private Context context;
    /**
     * Null until setItems is called; the inner adapter then turns null into an empty list, so an
     * unset group shows no rows.
     */
    private List<Prestore> items;

    public PrestoreGroupAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Prestore> list) {
        if (list == null) {
            items = new ArrayList<>();
        } else {
            items = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public PrestoreGroupHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(PrestoreGroupHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever items holds; the inner adapter shows the entries.
        return 1;
    }

    public PrestoreGroupHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new PrestoreGroupHolder(LayoutInflater.from(context).inflate(R.layout.item_curren_one, viewGroup, false));
    }

    /**
     * Each bind builds a fresh layout manager and adapter rather than reusing the previous ones.
     */
    public void bindHolder(PrestoreGroupHolder prestoreGroupHolder, int position) {
        PrestoreAdapter adapter = new PrestoreAdapter(context);
        prestoreGroupHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setItems(items);
        prestoreGroupHolder.recyclerView.setAdapter(adapter);
    }

    public class PrestoreGroupHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;

        public PrestoreGroupHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rv_myview);
        }
    }
}
