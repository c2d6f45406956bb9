/*
 * Lists countries in a RecyclerView, one row per Country with its flag and name. Each row shows
 * the translated name when there is one and the plain name otherwise. The flag loads as a circle,
 * with a globe placeholder. A tap on the name text reaches the OnCountryClickListener with the row
 * view, its adapter position and the country there.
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
import evmenix.com.evmenix.model.Country;

public class SelectedCountryAdapter extends RecyclerView.Adapter<SelectedCountryAdapter.UserLangViewHolder> {
    Context context;
    ArrayList<Country> countries;


    /**
     * Null until setOnCountryClickListener is called; until then taps do nothing.
     */
    SelectedCountryAdapter.OnCountryClickListener listener;

    public SelectedCountryAdapter(Context context, ArrayList<Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public UserLangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Uses the same item_selected_language row layout as SelectedLangAdapter.
        view = inflater.inflate(R.layout.item_selected_language, parent, false);
        return new UserLangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserLangViewHolder holder, int position) {
        Country country = countries.get(position);

        // Only null triggers the fallback, so a non-null translated name wins even if it is empty;
        // for example, nameTranslated "Allemagne" with name "Germany" shows "Allemagne".
        if(country.getNameTranslated()!=null){
            holder.tvLang.setText(country.getNameTranslated());
        }
        else {
            holder.tvLang.setText(country.getName());
        }

        // CenterCrop fills the square first, then CircleCrop cuts the circle; the globe drawable
        // stays shown while the flag loads.
        Glide.with(context).load(country.getFlag()).apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop()).placeholder(R.drawable.lang_globe)).into(holder.ivFlag);
    }

    @Override
    public int getItemCount() {
        // The row count follows countries directly, so an empty list shows nothing.
        return countries.size();
    }

    public void setOnCountryClickListener(SelectedCountryAdapter.OnCountryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row view, its adapter position and the Country at that position.
     */
    public interface OnCountryClickListener {
        void onItemClick(View view, int position, Country country);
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
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvLang)
        public void onLangClick() {
            // The tap is dropped with no listener or while getAdapterPosition() equals NO_POSITION. The country
            // and the position passed on both come from getAdapterPosition().
            if (listener != null) {
                // Read once so the bounds check and the lookup use the same value.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(itemView, position, countries.get(position));
                }
            }
        }

    }
}
