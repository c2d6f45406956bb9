/*
 * Lists languages in a RecyclerView, one row per Language with a round flag and its name,
 * translated when that is available. Taps anywhere on the rlTargetLang container go through the
 * holder to the OnLangClickListener. Unlike the other language adapters, this listener receives
 * the Language before the position.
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

public class TranslateDraftLangAdapter extends RecyclerView.Adapter<TranslateDraftLangAdapter.TranslateDraftLangViewHolder> {
    Context context;
    ArrayList<Language> languages;
    /**
     * Private, yet the holder reads it, because a non-static inner class shares the adapter's
     * fields.
     */
    private OnLangClickListener listener;


    public TranslateDraftLangAdapter(Context context, ArrayList<Language> languages) {
        this.context = context;
        // The caller's list is kept by reference, so each row reflects what that list holds when
        // the row is bound.
        this.languages = languages;
    }

    @Override
    public TranslateDraftLangAdapter.TranslateDraftLangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Rows use item_translate_draft_language; attachToRoot is false because the RecyclerView
        // adds the row itself.
        view = inflater.inflate(R.layout.item_translate_draft_language, parent, false);
        return new TranslateDraftLangViewHolder(view);

    }

    @Override
    public void onBindViewHolder(TranslateDraftLangAdapter.TranslateDraftLangViewHolder holder, int position) {
        Language language = languages.get(position);

        // CenterCrop and then CircleCrop make the flag round, and lang_globe fills the view until
        // the image arrives.
        Glide.with(context).load(language.getFlag())
                .apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())
                        .placeholder(R.drawable.lang_globe)).into(holder.ivFlag);

        // Only null triggers the fallback; for example, a langNameTranslated of "Anglais" is shown
        // as is, while null shows langName.
        if (language.getLangNameTranslated() != null) {
            String langName = language.getLangNameTranslated();
            holder.tvLang.setText(langName);
        } else {
            String langName = language.getLangName();
            holder.tvLang.setText(langName);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list means no rows.
        return languages.size();
    }

    public void setOnLangClickListener(TranslateDraftLangAdapter.OnLangClickListener listener) {
        this.listener = listener;
    }

    public interface OnLangClickListener {
        /**
         * The argument order differs from the other adapters: Language comes before the position.
         */
        void onItemClick(View view, Language language, int position);
    }

    public class TranslateDraftLangViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlTargetLang)
        RelativeLayout rlTargetLang;
        @BindView(R.id.ivFlag)
        ImageView ivFlag;
        @BindView(R.id.tvLang)
        TextView tvLang;


        public TranslateDraftLangViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * The tap is dropped while getAdapterPosition() equals NO_POSITION. Otherwise getAdapterPosition() is used both to index
         * languages and as the position argument.
         */
        @OnClick(R.id.rlTargetLang)
        public void onMessageClick() {
            if (listener != null) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(itemView, languages.get(getAdapterPosition()), getAdapterPosition());
                }
            }
        }


    }
}
