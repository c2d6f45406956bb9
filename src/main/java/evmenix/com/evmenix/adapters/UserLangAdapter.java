/*
 * Shows a list of Language entries in a RecyclerView, one row per entry, each inflated from
 * item_want_language. onBindViewHolder sets the row background and speaker icon from the facts
 * flags. It builds the label from translated names, falling back to plain ones, loads the flag
 * image through Glide as a circle and turns the numeric level into a text label. A row click goes
 * through the holder's onMessageClick to the listener set with setOnItemClickListener, together
 * with the entry at the holder's current position. The adapter keeps a reference to the caller's
 * list rather than copying it.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Language;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class UserLangAdapter extends RecyclerView.Adapter<UserLangAdapter.UserLangViewHolder> {

    Context context;
    ArrayList<Language> languages;
    private OnItemClickListener clickListener;
    /**
     * The facts highlight and the speaker icon appear only when this flag and the language's own
     * hasFacts are both true.
     */
    boolean showFacts = false;

    public interface OnItemClickListener {
        void onItemClick(View view, Language language, int position);
    }

    public UserLangAdapter(Context context, ArrayList<Language> languages, boolean showFacts) {
        this.context = context;
        this.languages = languages;
        this.showFacts = showFacts;
    }

    @Override
    public UserLangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_want_language, parent, false);
        return new UserLangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserLangViewHolder holder, int position) {

        Language language = languages.get(position);

        // Every branch sets the visibility and background explicitly, because a recycled holder
        // still shows the state of the row it displayed before.
        if (language.getHasFacts() && showFacts) {
            if (language.getHasAudioFacts() || language.getHasAudioVerbs()) {
                holder.ivSpeaker.setVisibility(View.VISIBLE);
            } else{
                holder.ivSpeaker.setVisibility(View.GONE);
            }
            holder.llItemView.setBackground(ContextCompat.getDrawable(context  , R.drawable.background_lang_list_has_facts));
        } else {
            holder.ivSpeaker.setVisibility(View.GONE);
            holder.llItemView.setBackground(ContextCompat.getDrawable(context  , R.drawable.background_lang_list_a));
        }

        // Two parallel branches build the label, and a non-null translated name always wins over
        // the plain one. When a level is present, each label ends with " | " so it reads into the
        // level text beside it. For example, translated name "French" and country "Canada" at
        // level 2 give "French - Canada | " followed by the intermediate label.
        if (language.getLevel() == null) {

            if (language.getShowCountry()) {

                String langName = "";
                if (language.getLangNameTranslated() != null) {
                    langName = language.getLangNameTranslated();
                } else {
                    langName = language.getLangName();
                }

                // showSpecifics matters only when showCountry is true; without showCountry the
                // country name is never added.
                if (language.getShowSpecifics()) {

                    String langNameLong = "";

                    if (language.getCountryNameTranslated() != null) {
                        langNameLong = langName + " - " + language.getCountryNameTranslated();
                    } else {
                        langNameLong = langName + " - " + language.getCountryName();
                    }

                    holder.tvLang.setText(langNameLong);

                } else {
                    holder.tvLang.setText(langName);
                }

            } else {
                if (language.getLangNameTranslated() != null) {
                    holder.tvLang.setText(language.getLangNameTranslated());
                } else{
                    holder.tvLang.setText(language.getLangName());
                }
            }

        } else {

            if (language.getShowCountry()) {

                String langName = "";
                if (language.getLangNameTranslated() != null) {
                    langName = language.getLangNameTranslated();
                } else {
                    langName = language.getLangName();
                }

                if (language.getShowSpecifics()) {

                    String langNameLong = "";

                    if (language.getCountryNameTranslated() != null) {
                        langNameLong = langName + " - " + language.getCountryNameTranslated() + " | ";
                    } else {
                        langNameLong = langName + " - " + language.getCountryName() + " | ";
                    }

                    holder.tvLang.setText(langNameLong);

                } else {
                    holder.tvLang.setText(langName + " | ");
                }

            } else {
                if (language.getLangNameTranslated() != null) {
                    holder.tvLang.setText(language.getLangNameTranslated() + " | ");
                } else {
                    holder.tvLang.setText(language.getLangName() + " | ");
                }
            }

        }

        // Glide applies CenterCrop and then CircleCrop, and shows the globe drawable until the
        // flag loads; the value from getFlag is passed to load unchanged.
        com.bumptech.glide.Glide.with(context).load(language.getFlag()).apply(new RequestOptions().transform(new CenterCrop(),new CircleCrop()).placeholder(R.drawable.lang_globe)).into(holder.ivFlag);

        // Same null check as the label block, so the " | " suffix and a visible level text always
        // appear together.
        if (language.getLevel() == null) {
            holder.tvLangLevel.setVisibility(View.GONE);
        } else {
            holder.tvLangLevel.setVisibility(View.VISIBLE);
            // The level is unboxed here, which is safe only because the null case was handled
            // above.
            switch (language.getLevel()){
                case 1:
                    holder.tvLangLevel.setText(R.string.lvl_beginner);
                    break;
                case 2:
                    holder.tvLangLevel.setText(R.string.lvl_intermediate);
                    break;
                case 3:
                    holder.tvLangLevel.setText(R.string.lvl_fluent);
                    break;
                case 4:
                    holder.tvLangLevel.setText(R.string.lvl_native);
                    break;
            }
        }
    }

    /**
     * Declared as an inner class, not a static one, so onMessageClick can reach the adapter's
     * clickListener and languages.
     */
    public class UserLangViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlitem_want_language)
        RelativeLayout rlItemWantLanguage;
        @BindView(R.id.llItemView)
        LinearLayout llItemView;
        @BindView(R.id.ivFlag)
        ImageView ivFlag;
        @BindView(R.id.ivSpeaker)
        ImageView ivSpeaker;
        @BindView(R.id.tvLang)
        TextView tvLang;
        @BindView(R.id.tvLangLevel)
        TextView tvLangLevel;


        public UserLangViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields and routes clicks on llItemView to
            // onMessageClick.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llItemView)
        public void onMessageClick() {
            // The NO_POSITION check skips clicks that arrive while the item is being removed or
            // the adapter is updating. The same position then selects the Language from the list
            // and is passed on to the listener.
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(itemView, languages.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and passing null turns off
     * click delivery.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener =clickListener ;

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created and onBindViewHolder never reads it.
        return languages!=null?languages.size():0;
    }
}
