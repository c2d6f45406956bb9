package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.SurveyOption;

/**
 * Check box list of a survey's options (SurveyDialog). Every check or uncheck by the user is
 * reported with the box, its option and its position.
 */
public class SurveyOptionsAdapter extends RecyclerView.Adapter<SurveyOptionsAdapter.SurveyOptionViewHolder> {
    Context context;
    ArrayList<SurveyOption> options;
    /**
     * Check state by position, so a recycled row shows its own option's state.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private OnOptionCheckedListener listener;

    public SurveyOptionsAdapter(Context context, ArrayList<SurveyOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public SurveyOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_survey_option, parent, false);
        return new SurveyOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurveyOptionViewHolder holder, int position) {
        holder.cbOption.setText(options.get(position).getName());
        holder.cbOption.setChecked(checked.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setOnOptionCheckedListener(OnOptionCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionCheckedListener {
        void onOptionChecked(MaterialCheckBox checkBox, SurveyOption option, int position);
    }

    public class SurveyOptionViewHolder extends RecyclerView.ViewHolder {
        MaterialCheckBox cbOption;

        public SurveyOptionViewHolder(View itemView) {
            super(itemView);
            cbOption = itemView.findViewById(R.id.cbOption);

            // A click (not a programmatic change) reports the box after it toggled, so isChecked()
            // already holds the new state.
            cbOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    checked.put(getAdapterPosition(), cbOption.isChecked());
                    if (listener != null) {
                        listener.onOptionChecked(cbOption, options.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
