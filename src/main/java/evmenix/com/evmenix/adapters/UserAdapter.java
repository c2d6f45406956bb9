/*
 * Feeds a RecyclerView from a list of User entries. Each entry is shown as a user row, a banner ad
 * slot or a native ad slot, depending on which of its fields are set. getItemViewType picks the
 * type and also stores the banner unit id, which the banner holder reads when onCreateViewHolder
 * builds it. onBindViewHolder fills only user rows, while ad holders fill themselves once in their
 * constructors. Clicks go from UserViewHolder to the UserActionListener given by setListener, and
 * setEndReached controls the load-more spinner on the last row.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.User;

import logging.Logger;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;
import utils.AppUtils;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The caller's list itself, not a copy. Every lookup reads it by adapter position, so the
     * caller has to notify the adapter after changing it.
     */
    ArrayList<User> users;
    private UserActionListener listener;
    boolean loading = false;
    /**
     * Stays false until setEndReached(true). While it is false, the last user row shows the
     * load-more spinner.
     */
    boolean endReached= false;
    /**
     * One shared value, written by getItemViewType and read by the BannerAdViewHolder constructor,
     * so a new banner holder uses the id from the most recent banner position that was queried.
     */
    String bannerAdsUnitId;

    private final int TYPE_USER = 0;
    private final int TYPE_BANNER = 1;
    private final int TYPE_NATIVE_AD = 2;


    /**
     * Holds the ad picked by the most recently built native holder. Each new holder overwrites it.
     */
    NativeAd nativeAd;


    public UserAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemViewType(int position) {
        // The native ad check comes first, so an entry with both a native ad and a banner id is
        // shown as a native ad.
        if (users.get(position).getNativeAd() != null) {
            return TYPE_NATIVE_AD;
        } else if (users.get(position).getBannerAdsUnitId() != null) {
            // remembered for the banner holder that is created for this type
            bannerAdsUnitId = users.get(position).getBannerAdsUnitId();
            return TYPE_BANNER;
        }
        return TYPE_USER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        User user = users.get(position);
        if (holder.getItemViewType() == TYPE_USER) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Example: with 10 entries, position 9 shows the spinner until endReached becomes
            // true. Every other position hides it, because recycled holders may still have it
            // visible.
            if(users.size()==position+1 && !endReached){
                userViewHolder.pbLoadMore.setVisibility(View.VISIBLE);
            }else{
                userViewHolder.pbLoadMore.setVisibility(View.GONE);
            }
            userViewHolder.tvUserName.setText(user.getUsername());
            try{
                // Badge values 0 to 3 map to none, pro, moderator and pro moderator. Any other
                // value, or an exception, leaves the drawable from the holder's previous binding.
                switch (AppUtils.getBadgeType(user)) {
                    case 0:
                        userViewHolder.tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 1:
                        userViewHolder.tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_pro), null);
                        break;
                    case 2:
                        userViewHolder.tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_moderator), null);
                        break;
                    case 3:
                        userViewHolder.tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_pro_moderator), null);
                        break;
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            // The avatar is center-cropped and then clipped to the mask drawable, with a
            // placeholder shown while it loads.
            Glide.with(context).load(user.getMainAvatar())
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.bitmapTransform(
                            new MultiTransformation<>(new CenterCrop(),
                                    new MaskTransformation(R.drawable.mask))))
                    .into(userViewHolder.ivAvatar);
            Glide.with(context).load(user.getFlag()).into(userViewHolder.civUserFlag);


            // The translated language name is preferred. Example: English and Spanish build
            // "English, Spanish, ", and dropping the last two characters gives "English, Spanish".
            if (user.getLangs().size() > 0) {
                StringBuilder langString = new StringBuilder();
                for (Language language : user.getLangs()) {
                    if (language.getLangNameTranslated() != null) {
                        langString.append(language.getLangNameTranslated());
                    } else {
                        langString.append(language.getLangName());
                    }
                    langString.append(", ");
                }
                String languages = langString.toString();
                if (!languages.equalsIgnoreCase("")) {
                    languages = languages.substring(0, languages.length() - 2);
                    userViewHolder.tvSpeaks.setText(context.getString(R.string.speaks, languages));
                }
            } else {
                // With no languages, a single space fills the label format.
                userViewHolder.tvSpeaks.setText(context.getString(R.string.speaks, " "));
            }
            if (user.getCity() != null && !user.getCity().equals("")) {
                userViewHolder.ivLocation.setVisibility(View.VISIBLE);
                userViewHolder.tvLocation.setText(user.getCity());
            } else {
                // INVISIBLE rather than GONE keeps the pin's space, so the row layout does not
                // shift.
                userViewHolder.ivLocation.setVisibility(View.INVISIBLE);
                userViewHolder.tvLocation.setText("");
            }
            if (user.getDistance() != null) {
                userViewHolder.tvDistance.setText(AppUtils.formatDistance(user.getDistance()));
            } else {
                userViewHolder.tvDistance.setText("");
            }
            // Status -1 shows the connect icon, dimmed to 0.5 only when acceptGenderRequest is
            // false. Status 0 shows it dimmed, 1 shows the disconnect icon and 2 shows the message
            // icon. Other values keep the previous icon.
            if (user.getConnectionStatus().equals(-1)){
                if (user.getAcceptGenderRequest()!=null){
                    if (!user.getAcceptGenderRequest()){
                        userViewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connect_icon));
                        userViewHolder.ivIcon.setAlpha(0.5f);
                    }else{
                        //able to send a request
                        userViewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connect_icon));
                        userViewHolder.ivIcon.setAlpha(1f);
                    }
                } else {
                    userViewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connect_icon));
                    userViewHolder.ivIcon.setAlpha(1f);
                }
            }else if (user.getConnectionStatus().equals(0)) {
                userViewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connect_icon));
                userViewHolder.ivIcon.setAlpha(0.5f);
            } else if (user.getConnectionStatus().equals(1)) {
                userViewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnect));
                userViewHolder.ivIcon.setAlpha(1f);
            } else if (user.getConnectionStatus().equals(2)) {
                userViewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.message_pink));
                userViewHolder.ivIcon.setAlpha(1f);
            }
            // An entry with a workerId shows the undo overlay.
            if (user.getWorkerId() != null) {
                userViewHolder.rlUndo.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.rlUndo.setVisibility(View.GONE);
            }
            if (user.getOnline()) {
                userViewHolder.civUserOnline.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.online_notification).into(userViewHolder.civUserOnline);
            } else {
                userViewHolder.civUserOnline.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Any type other than user or native ad falls through to the banner layout.
        if (viewType == TYPE_USER) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_people, parent, false);
            UserViewHolder userViewHolder = new UserViewHolder(itemView);
            return userViewHolder;
        }else if(viewType == TYPE_NATIVE_AD){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_linguados_ad_root, parent, false);
            NativeAdViewHolder nativeAdViewHolder = new NativeAdViewHolder(itemView);
            return nativeAdViewHolder;
        } else {
            // The banner holder reads bannerAdsUnitId only here, so a recycled banner holder keeps
            // its first unit id.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_linguados_banner, parent, false);
            BannerAdViewHolder bannerAdViewHolder = new BannerAdViewHolder(itemView);
            return bannerAdViewHolder;
        }
    }

    /**
     * Nothing is notified here. The new value shows up the next time the last row is bound.
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }


    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, through the matching
     * binding class.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        @BindView(R.id.tvUserName)
        TextView tvUserName;

        @BindView(R.id.tvSpeaks)
        TextView tvSpeaks;

        @BindView(R.id.tvLocation)
        TextView tvLocation;

        @BindView(R.id.ivLocation)
        ImageView ivLocation;

        @BindView(R.id.tvDistance)
        TextView tvDistance;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.civUserFlag)
        CircleImageView civUserFlag;

        @BindView(R.id.civUserOnline)
        CircleImageView civUserOnline;

        @BindView(R.id.rlUndo)
        RelativeLayout rlUndo;

        @BindView(R.id.btnUndo)
        RelativeLayout btnUndo;

        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        @BindView(R.id.pbLoadMore)
        ProgressBar pbLoadMore;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rlItemCard)
        public void onUserClick() {
            // The position check ignores clicks while the holder has no adapter position, for
            // example during a removal animation.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onUserClick(itemView, getAdapterPosition(), users.get(getAdapterPosition()));
            }
        }

        public ImageView getIcon() {
            return ivIcon;
        }

        @OnClick(R.id.ivIcon)
        public void onIconClick() {
            // The list is read twice, for the user and for its status. A list that shrank between
            // these reads would throw IndexOutOfBoundsException, which is caught and printed.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                try {
                    listener.onIconClick(itemView, getAdapterPosition(), users.get(getAdapterPosition()), users.get(getAdapterPosition()).getConnectionStatus());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        @OnClick(R.id.btnUndo)
        public void onUndoClick() {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onUndoClick(itemView, getAdapterPosition(), users.get(getAdapterPosition()));
            }
        }
    }


    public class BannerAdViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rlRoot;

        /**
         * The AdView is built in code and loaded once, when the holder is created. Rebinding never
         * reloads it.
         */
        public BannerAdViewHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rlRoot);
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerAdsUnitId);

            adView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(LoadAdError adError){
                    super.onAdFailedToLoad(adError);
                    Logger.log("onAdFailedToLoad: %s", adError.getMessage());
                    // A failed load hides the whole row. Nothing in this class makes the row
                    // visible again.
                    rlRoot.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Logger.log("onAdClosed");
                }
            });
            rlRoot.addView(adView);
            // rlRoot.addView gives the AdView default RelativeLayout params, which is why this
            // cast works, and the rule centers the banner horizontally.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(params);
            adView.loadAd(new AdRequest.Builder().build());

        }

    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder{

        FrameLayout adRoot;

        /**
         * Random.nextInt needs a positive bound, so an empty app ad list throws here.
         */
        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adRoot = itemView.findViewById(R.id.adRoot);
            // The view is inflated without a parent and only gets layout params when it is added
            // to adRoot.
            NativeAdView adView = (NativeAdView)LayoutInflater.from(context).
                    inflate(R.layout.item_ad_linguados_list, null);
            // a random preloaded ad replaces the one shown before; the preloaded ads stay owned by the app
            int pos = new Random().nextInt(App.getInstance().getNativeAds().size());
            nativeAd = App.getInstance().getNativeAds().get(pos);
            populateNativeAdView(nativeAd, adView);


            adRoot.removeAllViews();
            adRoot.addView(adView);

        }
    }

    /**
     * Each asset view is registered with the NativeAdView before it is filled, and setNativeAd
     * comes last. A missing body or call to action is made INVISIBLE and keeps its space. A
     * missing icon hides both the icon and its placeholder with GONE.
     */
    private void populateNativeAdView(
            NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.tvAdHeadline));
        adView.setBodyView(adView.findViewById(R.id.tvAdBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnAdCTA));
        adView.setIconView(adView.findViewById(R.id.ivAdImage));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            adView.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.GONE);

        } else {
            // The icon goes through the same crop and mask as user avatars.
            Glide.with(context)
                    .load(nativeAd.getIcon().getDrawable())
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.bitmapTransform(
                            new MultiTransformation<>(new CenterCrop(),
                                    new MaskTransformation(R.drawable.mask))))
                    .into((ImageView) adView.getIconView());
            adView.getIconView().setVisibility(View.VISIBLE);
            adView.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * With no listener, all three click methods do nothing.
     */
    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count includes ad entries, because ads occupy positions in the same list.
        return users.size();
    }

    public interface UserActionListener {
        void onUserClick(View view, int position, User user);

        /**
         * connectionType carries the user's connection status at click time, for example 2 when
         * the message icon was shown.
         */
        void onIconClick(View view, int position, User user, int connectionType);

        void onUndoClick(View view, int position, User user);
    }
}
