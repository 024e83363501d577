/*
 * Lists report subjects as single-choice checkboxes in a RecyclerView, each labelled with its
 * subject's regional place. A click in a holder records that holder's adapter position in
 * selectedPosition, rebinds every item so only that position stays checked, and passes the chosen
 * subject to the listener supplied at construction. setSubjects replaces the list and refreshes
 * but keeps selectedPosition, so the same index remains checked in a new list.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.PublicReportSubject;

public class ReportSubjectAdapter extends RecyclerView.Adapter<ReportSubjectAdapter.SubjectViewHolder> {
    private Context context;
    private List<PublicReportSubject> subjects;
    /**
     * -1 means no selection; no position equals it, so every box binds unchecked.
     */
    private int selectedPosition = -1;
    private final OnCheckSubjectListener listener;

    public ReportSubjectAdapter(Context context,OnCheckSubjectListener listener) {
        this.subjects = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    public void setSubjects(List<PublicReportSubject> subjects) {
        this.subjects = subjects == null ? new ArrayList<PublicReportSubject>() : subjects;
        notifyDataSetChanged();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_subject,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final SubjectViewHolder holder, int position) {
        PublicReportSubject subject = subjects.get(position);
        // The checked state comes only from selectedPosition, so a recycled holder never keeps an
        // old tick.
        holder.checkBox.setChecked(selectedPosition == position);
        holder.checkBox.setText(subject.getRegionalPlace());
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }


    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatCheckBox checkBox;

        public SubjectViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_subject);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks on a holder whose item was removed or is not yet laid out,
                    // since such a holder reports NO_POSITION.
                    if (SubjectViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    selectedPosition = SubjectViewHolder.this.getAdapterPosition();
                    // Rebinds all items so the previously checked box clears; it also resets the
                    // clicked box to checked even when a click on an already-checked box had
                    // toggled it off.
                    ReportSubjectAdapter.this.notifyItemRangeChanged(0,subjects.size());
                    // listener must be non-null; it receives the subject at the new selection on
                    // every click, including a repeat click on the same item.
                    listener.onCheckSubjectChanged(subjects.get(selectedPosition));
                }
            });
        }
    }

    public interface OnCheckSubjectListener {
        void onCheckSubjectChanged(PublicReportSubject subject);
    }
}
