/*
 * Lists report subjects as checkboxes in a RecyclerView and keeps the chosen ones in
 * selectedSubjects. Each bind restores a box from that selection and attaches a handler. The
 * handler adds or removes its subject, then reports the whole selection to OnCheckSubjectListener.
 * setSubjects does not clear the selection, so subjects equal to earlier choices stay checked.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.ReportSubjectBean;

/**
 * 报事主题筛选列表适配器
 * <p/>
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    private Context context;
    private List<ReportSubjectBean> subjects = new ArrayList<>();
    /**
     * Shared by all rows; membership uses ReportSubjectBean.equals. The listener receives this
     * list object itself, not a copy.
     */
    private List<ReportSubjectBean> selectedSubjects = new ArrayList<>();

    /**
     * Must be non-null: the check handler calls it without a null check.
     */
    private final OnCheckSubjectListener listener;

    public SubjectAdapter(Context context, OnCheckSubjectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSubjects(List<ReportSubjectBean> subjects) {
        this.subjects = subjects == null ? new ArrayList<ReportSubjectBean>() : subjects;
        notifyDataSetChanged();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, as RecyclerView requires.
        return new SubjectViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_recycler_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        final ReportSubjectBean subject = subjects.get(position);
        // The previous bind's listener is dropped first, so setting the box does not remove that
        // row's old subject; the box shows whether this subject is already in selectedSubjects.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedSubjects.contains(subject));
        holder.checkBox.setText(subject.getTypeName());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                // Checking adds the subject; unchecking removes it when the selection is not
                // empty. Binding sets the box with no listener attached, so only a user check adds
                // a subject.
                if (selected) {
                    selectedSubjects.add(subject);
                } else if (selectedSubjects != null && selectedSubjects.size() > 0) {
                    selectedSubjects.remove(subject);
                }
                listener.onCheckSubjectChanged(selectedSubjects);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatCheckBox checkBox;

        public SubjectViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_subject);
        }
    }

    /**
     * Called after every change with the full current selection.
     */
    public interface OnCheckSubjectListener {
        void onCheckSubjectChanged(List<ReportSubjectBean> selectedSubjects);
    }
}
