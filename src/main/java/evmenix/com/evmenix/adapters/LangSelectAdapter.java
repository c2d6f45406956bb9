/*
 * Shows a list of Language entries as RecyclerView rows. Each row has a flag, a name and an arrow
 * or close icon, and depending on status and mode it also has a proficiency seek bar with level
 * labels and a select button. onBindViewHolder builds each row from the Language at that position
 * and from the adapter-wide mode, which decides whether the bar has three or four levels. User
 * actions reach the optional LangSelectListener in two ways: through the holder's ButterKnife
 * click handlers and through a seek listener installed at each bind. Both report the row's current
 * adapter position. The list is held by reference and is not changed here.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Language;

import utils.AppUtils;
import com.bumptech.glide.request.RequestOptions;

public class LangSelectAdapter extends RecyclerView.Adapter<LangSelectAdapter.LangViewHolder> {

    Context context;
    /**
     * Replaced by the constructor's argument, so the caller's own list object backs the adapter
     * and its changes show up at the next bind.
     */
    ArrayList<Language> languages= new ArrayList<>();
    /**
     * 2 gives three levels and hides the native label; any other value gives four levels. In mode
     * 0, status-1 rows also show only the select button, without the level bar.
     */
    int mode=0;
    /**
     * Optional; every callback path checks it for null, so events are dropped until a listener is
     * set.
     */
    private LangSelectListener listener;

    public LangSelectAdapter(Context context, ArrayList<Language> languages,int mode){
        this.context=context;
        this.languages=languages;
        this.mode=mode;


    }

    /**
     * Only stores the value, so rows change at their next bind; callers must notify the adapter
     * for visible rows to update.
     */
    public void setMode(int mode){
        this.mode=mode;
    }

    public void setListener(LangSelectListener listener){
        this.listener=listener;
    }

    /**
     * Every position passed is the holder's adapter position at event time, and each callback also
     * receives the row's root view.
     */
    public interface LangSelectListener{

        public void onRemoveRequested(View v, int position, Language language);
        public void onLanguageClicked(View v, int position, Language language);
        public void onSelectRequested(View v, int position, Language language);
        public void onLevelChanged(View v, int position, Language language, int level);


    }

    @Override
    public LangViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View root= LayoutInflater.from(context).inflate(R.layout.item_language,parent,false);

        return new LangViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final LangViewHolder holder, final int position) {


        final Language language=languages.get(position);

        // mode 2 has three levels and no "native" option
        if(mode==2) {
            // Max is the highest progress index: in mode 2 the bar runs over indexes 0 to 2 across
            // 3 ticks, otherwise over 0 to 3 across 4 ticks.
            holder.sbLangLevel.setMax(2);
            holder.sbLangLevel.setTickCount(3);
            holder.tvNative.setVisibility(View.GONE);

            // Fluent is the last label once native is gone, so it is right-aligned with end
            // padding; the else branch undoes this because holders are reused across modes.
            holder.tvFluent.setPadding(0,0,AppUtils.dpToPx(context,16),0);
            holder.tvFluent.setGravity(Gravity.RIGHT);


        } else {
            holder.sbLangLevel.setMax(3);
            holder.sbLangLevel.setTickCount(4);
            holder.tvNative.setVisibility(View.VISIBLE);
            holder.tvFluent.setPadding(0,0,0,0);
            holder.tvFluent.setGravity(Gravity.CENTER);

        }

        // Translated names win over plain ones. With showCountry, the text is the name, then " -
        // ", then the country name, which also prefers its translation; for example, German and
        // Austria give "German - Austria".
        if(! language.getShowCountry()) {
            if(language.getLangNameTranslated()!=null){
                holder.tvLang.setText(language.getLangNameTranslated());

            } else {
                holder.tvLang.setText(language.getLangName());
            }
        } else if(language.getShowCountry()){
            String langName="";



                if(language.getLangNameTranslated()!=null) {
                    langName=language.getLangNameTranslated();
                } else {
                    langName=language.getLangName();
                }

                if(language.getCountryNameTranslated()!=null){
                    langName+=" - "+language.getCountryNameTranslated();


                } else {
                    langName+=" - "+language.getCountryName();
                }
            holder.tvLang.setText(langName);
            }



        // Default highlight; the progress checks below overwrite it whenever progress is 0 to 3.
        holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorPink));
        // Flag is fitted and then cropped to a circle, with the globe drawable shown while it
        // loads.
        Glide.with(context).load(language.getFlag()).apply(new RequestOptions().transform(new FitCenter(), new CircleCrop()).placeholder(R.drawable.lang_globe)).into(holder.ivFlag);

        // Pink marks the label at the bar's current progress and black marks the rest; progress is
        // read here, before the status switch below may set it.
        if(holder.sbLangLevel.getProgress()==0){
            holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorPink));
            holder.tvIntermediate.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvFluent.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvNative.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else if(holder.sbLangLevel.getProgress()==1){
            holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvIntermediate.setTextColor(context.getResources().getColor(R.color.colorPink));
            holder.tvFluent.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvNative.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else if(holder.sbLangLevel.getProgress()==2){
            holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvIntermediate.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvFluent.setTextColor(context.getResources().getColor(R.color.colorPink));
            holder.tvNative.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else if(holder.sbLangLevel.getProgress()==3){
            holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvIntermediate.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvFluent.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tvNative.setTextColor(context.getResources().getColor(R.color.colorPink));
        }
        // Replaces the listener from the holder's previous bind, so callbacks carry the row's
        // current position and this bind's language.
        holder.sbLangLevel.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

                // Position is read at callback time, and the event is skipped for a detached row;
                // for example, the thumb at index 2 reports level 3.
                if(listener!=null && holder.getAdapterPosition()!=RecyclerView.NO_POSITION){
                    // reported levels start at 1
                    listener.onLevelChanged(holder.itemView,holder.getAdapterPosition(),language,seekParams.progress+1);

                }


                // Same colouring as at bind time, driven by seekParams.progress values 0..3.
                if(seekParams.progress==0){
                    holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorPink));
                    holder.tvIntermediate.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvFluent.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvNative.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else if(seekParams.progress==1){
                    holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvIntermediate.setTextColor(context.getResources().getColor(R.color.colorPink));
                    holder.tvFluent.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvNative.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else if(seekParams.progress==2){
                    holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvIntermediate.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvFluent.setTextColor(context.getResources().getColor(R.color.colorPink));
                    holder.tvNative.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else if(seekParams.progress==3){
                    holder.tvBeginner.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvIntermediate.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvFluent.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.tvNative.setTextColor(context.getResources().getColor(R.color.colorPink));
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // Selected rows show a close icon with rotation set immediately. Other rows show the down
        // arrow, animated to 0 degrees for status 0 and to 180 degrees for any other status.
        if(language.getSelected()){
            holder.ivArrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_close_red));
            holder.ivArrow.setRotation(0f);
        } else {
            holder.ivArrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_arrow_down));
            if(language.getStatus().equals(0)){
                holder.ivArrow.animate().rotation(0);
            } else {
                holder.ivArrow.animate().rotation(180);
            }
        }

        // Statuses 0 and 2 collapse the level area and the button. Status 1 expands the row. Any
        // other status leaves visibility as the reused holder last had it.
        switch (language.getStatus()) {
            case 0:
            case 2:
                holder.llLangLevel.setVisibility(View.GONE);
                holder.sbLangLevel.setVisibility(View.GONE);
                holder.btnSelect.setVisibility(View.GONE);
                break;
            case 1:
                // Mode 0 shows only the button and parks the hidden bar at its max (3, since mode
                // 0 never has the three-level bar). Other modes show the bar reset to index 0.
                if(mode==0) {
                    holder.llLangLevel.setVisibility(View.GONE);
                    holder.sbLangLevel.setVisibility(View.GONE);
                    holder.btnSelect.setVisibility(View.VISIBLE);
                    holder.sbLangLevel.setProgress(holder.sbLangLevel.getMax());
                } else {
                    holder.llLangLevel.setVisibility(View.VISIBLE);
                    holder.sbLangLevel.setVisibility(View.VISIBLE);
                    holder.btnSelect.setVisibility(View.VISIBLE);
                    holder.sbLangLevel.setProgress(0);
                }
        }


    }

    @Override
    public int getItemCount() {
        return languages.size();
    }



    /**
     * The generated binding fills these fields inside ButterKnife.bind. The click handlers below
     * look up the Language in the list at the current adapter position.
     */
    public class LangViewHolder extends RecyclerView.ViewHolder{


        @BindView(R.id.tvLanguage)
        TextView tvLang;


        @BindView(R.id.llLanguageLevelList)
        LinearLayout llLangLevel;

        @BindView(R.id.sbLanguageLevel)
        IndicatorSeekBar sbLangLevel;

        @BindView(R.id.btnSelect)
        AppCompatButton btnSelect;

        @BindView(R.id.tvBeginner)
        TextView tvBeginner;

        @BindView(R.id.tvIntermediate)
        TextView tvIntermediate;

        @BindView(R.id.tvFluent)
        TextView tvFluent;

        @BindView(R.id.tvNative)
        TextView tvNative;

        @BindView(R.id.ivArrow)
        ImageView ivArrow;

        @BindView(R.id.ivFlag)
        ImageView ivFlag;

        @BindView(R.id.lineTop)
        View lineTop;


        public LangViewHolder(View itemView){
            super(itemView);

            // Must run in the constructor: until it does, every bound field is null and
            // onBindViewHolder would fail.
            ButterKnife.bind(this,itemView);


        }


        /**
         * Acts only with a listener set and getAdapterPosition() not NO_POSITION. The Language is read from the
         * list at click time, not taken from bind time.
         */
        @OnClick(R.id.tvLanguage)
        public void onLangClick(){
            if(listener!=null) {
               if(getAdapterPosition()!=RecyclerView.NO_POSITION){
                   listener.onLanguageClicked(itemView,getAdapterPosition(),languages.get(getAdapterPosition()));
               }
            }
        }

        /**
         * The arrow does two things. On a selected language it asks for removal; otherwise it
         * reports a language click, exactly as tapping the name does.
         */
        @OnClick(R.id.ivArrow)
        public void onRemoveClick(){
            if(listener!=null) {
                if(getAdapterPosition()!= RecyclerView.NO_POSITION && languages.get(getAdapterPosition()).getSelected()) {
                    listener.onRemoveRequested(itemView, getAdapterPosition(), languages.get(getAdapterPosition()));
                } else if(listener!=null && getAdapterPosition()!= RecyclerView.NO_POSITION && !languages.get(getAdapterPosition()).getSelected()){
                    listener.onLanguageClicked(itemView,getAdapterPosition(),languages.get(getAdapterPosition()));
                }
            }
        }

        /**
         * Reports the language at the current position, but only when a listener is set and the
         * row is still attached.
         */
        @OnClick(R.id.btnSelect)
        public void onSelectBtn(){
            if(listener!=null){
                if(getAdapterPosition()!=RecyclerView.NO_POSITION) {
                    listener.onSelectRequested(itemView, getAdapterPosition(), languages.get(getAdapterPosition()));
                }
            }
        }

    }
}
