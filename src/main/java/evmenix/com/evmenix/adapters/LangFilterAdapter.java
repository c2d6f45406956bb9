/*
 * Lists Language items in a RecyclerView, with a label, a round flag and a select toggle in each
 * row, using the same row layout as the country list. onBindViewHolder builds the label, loads the
 * flag and picks the toggle icon from the item's selected and copy flags. The holder turns taps
 * into onSelect or onRemove calls on the listener given to setListener, using the row's current
 * position. The list reference is kept as given, so it must be non-null, and any change to it
 * needs an adapter notification.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Language;

public class LangFilterAdapter extends RecyclerView.Adapter<LangFilterAdapter.LangViewHolder> {

    Context context;
    ArrayList<Language> languages;
    /**
     * This stays null until setListener is called, and with no listener taps do nothing.
     */
    private OnLanguageActionListener listener;

    public LangFilterAdapter(Context context, ArrayList<Language> languages) {
        this.context = context;
        this.languages = languages;
    }


    @Override
    public void onBindViewHolder(LangViewHolder holder, int position) {
        Language language = languages.get(position);

        // Without showCountry the label is just the language name; with it, the country is
        // appended, so "Spanish" and "Mexico" give "Spanish - Mexico". Each part prefers its
        // translated form and falls back to the plain name.
        if(!language.getShowCountry()) {
            if(language.getLangNameTranslated() != null) {
                holder.tvLang.setText(language.getLangNameTranslated());
            }else{
                holder.tvLang.setText(language.getLangName());
            }
        }else{
            String langName;

            if(language.getLangNameTranslated() != null) {
                langName = language.getLangNameTranslated();
            }else{
                langName = language.getLangName();
            }
            if(language.getCountryNameTranslated() != null) {
                langName += " - " + language.getCountryNameTranslated();
            }else{
                langName += " - " + language.getCountryName();
            }
            holder.tvLang.setText(langName);
        }


        // The flag is fitted first and then cropped to a circle, with the globe drawable shown
        // while it loads.
        Glide.with(context).load(language.getFlag()).apply(new RequestOptions().transform(new FitCenter(), new CircleCrop()).placeholder(R.drawable.lang_globe)).into(holder.ivFlag);

        // A selected item shows a filled circle, with a close mark as its icon when getCopy is
        // true and a check mark otherwise.
        if (language.getSelected()) {
            holder.ivSelect.setBackground(ContextCompat.getDrawable(context, R.drawable.circle));
            if (language.getCopy()) {
                holder.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close_red));
            }else{
                holder.ivSelect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_red));
            }
        } else {
            holder.ivSelect.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_empty));
            // Clearing the image matters because holders are reused and could otherwise keep the
            // icon of an earlier selected row.
            holder.ivSelect.setImageDrawable(null);
        }

    }

    @Override
    public LangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so the RecyclerView rather than the
        // inflater adds it to parent, while parent still supplies the layout params.
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.item_language_filter, parent, false);
        return new LangViewHolder(itemLayoutView);
    }

    public class LangViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvLanguage)
        TextView tvLang;

        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        @BindView(R.id.ivFlag)
        ImageView ivFlag;

        @BindView(R.id.lineTop)
        View lineTop;


        public LangViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Tapping the name always reports onSelect. Nothing is sent without a listener or while
         * getAdapterPosition() returns NO_POSITION.
         */
        @OnClick(R.id.tvLanguage)
        public void onLangClick() {
            if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onSelect(itemView, getAdapterPosition(), languages.get(getAdapterPosition()));
            }
        }

        /**
         * A selected language sends onRemove and an unselected one sends onSelect, whatever its
         * copy flag. Both calls need a listener and a valid position.
         */
        @OnClick(R.id.ivSelect)
        public void onRemoveClick() {
            if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION && languages.get(getAdapterPosition()).getSelected()) {
                listener.onRemove(itemView, getAdapterPosition(), languages.get(getAdapterPosition()));
            }else if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION && !languages.get(getAdapterPosition()).getSelected()) {
                listener.onSelect(itemView, getAdapterPosition(), languages.get(getAdapterPosition()));
            }
        }
    }

    public void setListener(OnLanguageActionListener listener) {
        this.listener = listener;
    }

    public interface OnLanguageActionListener {
        void onSelect(View v, int p, Language language);
        void onRemove(View v, int p, Language language);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }
}
