/*
 * Lists languages in a RecyclerView, using the same row layout as the country list. Each row shows
 * a round flag and a label built from the Language. The label is the language name alone, or, when
 * getShowCountry is true, the language name and the country name joined by " - ". Each part takes
 * its translated form when that is non-null. Taps on the label go to the OnLangClickListener with
 * the row view, the position and the Language.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Language;

public class SelectedLangAdapter extends RecyclerView.Adapter<SelectedLangAdapter.UserLangViewHolder> {
    Context context;
    ArrayList<Language> languages;

    /**
     * Null until setOnLangClickListener is called, and taps are ignored meanwhile.
     */
    OnLangClickListener listener;

    public SelectedLangAdapter(Context context, ArrayList<Language> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public UserLangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; the RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view = inflater.inflate(R.layout.item_selected_language, parent, false);
        return new UserLangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserLangViewHolder holder, int position) {
        Language language = languages.get(position);
        if (!language.getShowCountry()) {
            if (language.getLangNameTranslated() != null) {
                holder.tvLang.setText(language.getLangNameTranslated());
            } else {
                holder.tvLang.setText(language.getLangName());
            }
        } else {
            // Worked case: langNameTranslated null, langName "English" and countryNameTranslated
            // "Royaume-Uni" give "English - Royaume-Uni", because each part falls back on its own.
            String lang = "";
            if (language.getLangNameTranslated() != null) {
                lang = language.getLangNameTranslated();
            } else {
                lang = language.getLangName();
            }
            if (language.getCountryNameTranslated() != null) {
                lang = lang + " - " + language.getCountryNameTranslated();
            } else {
                lang = lang + " - " + language.getCountryName();
            }
            holder.tvLang.setText(lang);
        }
        // transforms applies CenterCrop and then CircleCrop in order, giving a round flag;
        // lang_globe shows while it loads.
        Glide.with(context).load(language.getFlag()).apply(new RequestOptions().transforms(new CenterCrop(), new CircleCrop()).placeholder(R.drawable.lang_globe)).into(holder.ivFlag);
    }

    @Override
    public int getItemCount() {
        // An empty languages list shows no rows.
        return languages.size();
    }

    public void setOnLangClickListener(OnLangClickListener listener) {
        this.listener = listener;
    }

    public interface OnLangClickListener {
        /**
         * Gets the row view, its adapter position and the Language at that position.
         */
        void onItemClick(View view, int position, Language language);
    }

    public class UserLangViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlitem_want_language)
        RelativeLayout rlItemWantLanguage;
        @BindView(R.id.rlItemView)
        RelativeLayout rlItemView;
        @BindView(R.id.ivFlag)
        ImageView ivFlag;
        @BindView(R.id.tvLang)
        TextView tvLang;

        public UserLangViewHolder(View itemView) {
            super(itemView);
            // The fields and the tvLang click handler are only set once this bind runs.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only tvLang reacts to taps. The tap is dropped with no listener or while getAdapterPosition() equals
         * NO_POSITION. The language is looked up with getAdapterPosition(), and the position passed on comes from
         * getAdapterPosition().
         */
        @OnClick(R.id.tvLang)
        public void onLangClick() {
            if (listener != null) {
                // Captured once so the check and the lookup cannot see different positions.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(itemView, position, languages.get(position));
                }
            }
        }

    }
}
