/*
 * Offers two subscription plans in a dialog-styled activity and returns the choice as an activity
 * result. onCreate finds the views and reads the first and second products from
 * SubscriptionManager to fill in prices. It then wires the taps. Tapping a plan card restyles both
 * cards and records selectedIndex. Confirm returns the product at that index under
 * "subscriptionProduct". Learn more returns RESULT_OK with a "learnMore" flag. The close icon
 * returns RESULT_CANCELED. The "fromChat" extra only decides whether the description text is set.
 */
package evmenix.com.evmenix.views.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import billing.SubscriptionManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.SubscriptionProduct;

public class SubscribeDialog extends AppCompatActivity {

    ImageView ivClose;
    TextView tvDesc;
    MaterialButton btnPositive;
    MaterialButton btnLearnMore;
    SubscriptionProduct firstProduct;
    SubscriptionProduct secondProduct;
    /**
     * Read from the "fromChat" extra, defaulting to false. When true, the description keeps its
     * layout text.
     */
    boolean fromChat;
    // Index of the highlighted plan in the product list
    int selectedIndex = 1;
    MaterialCardView cardFirst;
    TextView tvPremiumOff;
    TextView tvOne;
    TextView tvMonth;
    TextView tvCostPerMonth;
    View lineFirst;
    TextView tvPrice;
    MaterialCardView cardSecond;
    TextView tvPopular;
    TextView tvThree;
    TextView tvMonths;
    TextView tvCostPerMonth2;
    View lineSecond;
    TextView tvPrice2;

    /**
     * Highlights the first card in golden and greys out the second. selectSecondPlan sets the same
     * views with the colors swapped, so a view added to one card needs updating in both methods.
     * selectedIndex starts at 1, so confirming without tapping a card uses index 1.
     */
    private void selectFirstPlan(View view) {
        selectedIndex = 0;
        cardFirst.setStrokeColor(getResources().getColor(R.color.golden));
        cardFirst.setCardBackgroundColor(getResources().getColor(R.color._golden_));
        tvPremiumOff.setBackgroundColor(getResources().getColor(R.color.golden_));
        tvPremiumOff.setTextColor(getResources().getColor(R.color.colorAccent));
        tvOne.setTextColor(getResources().getColor(R.color.golden));
        tvMonth.setTextColor(getResources().getColor(R.color.golden));
        tvCostPerMonth.setTextColor(getResources().getColor(R.color.golden));
        lineFirst.setBackground(getResources().getDrawable(R.color.golden_));
        tvPrice.setTextColor(getResources().getColor(R.color.golden));

        cardSecond.setStrokeColor(getResources().getColor(R.color.grey_color_4));
        cardSecond.setCardBackgroundColor(getResources().getColor(R.color.colorTransparent));
        tvPopular.setBackgroundColor(getResources().getColor(R.color.grey_color_4));
        tvPopular.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvThree.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvMonths.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvCostPerMonth2.setTextColor(getResources().getColor(R.color.grey_color_2));
        lineSecond.setBackground(getResources().getDrawable(R.color.grey_color_4));
        tvPrice2.setTextColor(getResources().getColor(R.color.grey_color_2));

    }

    private void selectSecondPlan(View view) {
        selectedIndex = 1;
        cardSecond.setStrokeColor(getResources().getColor(R.color.golden));
        cardSecond.setCardBackgroundColor(getResources().getColor(R.color._golden_));
        tvPopular.setBackgroundColor(getResources().getColor(R.color.golden_));
        tvPopular.setTextColor(getResources().getColor(R.color.colorAccent));
        tvThree.setTextColor(getResources().getColor(R.color.golden));
        tvMonths.setTextColor(getResources().getColor(R.color.golden));
        tvCostPerMonth2.setTextColor(getResources().getColor(R.color.golden));
        lineSecond.setBackground(getResources().getDrawable(R.color.golden_));
        tvPrice2.setTextColor(getResources().getColor(R.color.golden));

        cardFirst.setStrokeColor(getResources().getColor(R.color.grey_color_4));
        cardFirst.setCardBackgroundColor(getResources().getColor(R.color.colorTransparent));
        tvPremiumOff.setBackgroundColor(getResources().getColor(R.color.grey_color_4));
        tvPremiumOff.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvOne.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvMonth.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvCostPerMonth.setTextColor(getResources().getColor(R.color.grey_color_2));
        lineFirst.setBackground(getResources().getDrawable(R.color.grey_color_4));
        tvPrice.setTextColor(getResources().getColor(R.color.grey_color_2));
    }

    /**
     * The product is read from getProducts() at click time by selectedIndex, not from the
     * firstProduct and secondProduct fields. The cast makes putExtra take its Parcelable overload.
     */
    private void confirmSubscription(View view) {
        Intent intent = new Intent();
        intent.putExtra("subscriptionProduct", (Parcelable) SubscriptionManager.getInstance().getProducts().get(selectedIndex));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Close sends no data. Callers see RESULT_CANCELED, the same result a back press leaves by
     * default.
     */
    private void cancelSubscribe(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Learn more also returns RESULT_OK but carries no "subscriptionProduct", so callers must
     * check the "learnMore" flag before reading a product.
     */
    private void learnMore(View view) {
        Intent intent = new Intent();
        intent.putExtra("learnMore", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_subscribe_dialog);

        fromChat = getIntent().getBooleanExtra("fromChat", false);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the window do not close it, so the buttons, the close icon or back end the
        // dialog.
        this.setFinishOnTouchOutside(false);


        ivClose = findViewById(R.id.ivClose);
        tvDesc = findViewById(R.id.tvDesc);
        btnPositive = findViewById(R.id.btnPositive);
        btnLearnMore = findViewById(R.id.btnLearnMore);

        cardFirst = findViewById(R.id.mcvSub1);
        tvPremiumOff = findViewById(R.id.tvPremiumOff);
        tvOne = findViewById(R.id.tvOne);
        tvMonth = findViewById(R.id.tvMonth);
        tvCostPerMonth = findViewById(R.id.tvCostPerMonth);
        lineFirst = findViewById(R.id.vLine);
        tvPrice = findViewById(R.id.tvPrice);

        cardSecond = findViewById(R.id.mcvSub2);
        tvPopular = findViewById(R.id.tvPopular);
        tvThree = findViewById(R.id.tvThree);
        tvMonths = findViewById(R.id.tvMonths);
        tvCostPerMonth2 = findViewById(R.id.tvCostPerMonth2);
        lineSecond = findViewById(R.id.vLine2);
        tvPrice2 = findViewById(R.id.tvPrice2);

        // If SubscriptionManager lacks a product, the lookup throws IndexOutOfBoundsException. The
        // catch logs it and schedules finish, while the rest of onCreate still runs.
        try {
            firstProduct = SubscriptionManager.getInstance().getFirstProduct();
            secondProduct = SubscriptionManager.getInstance().getSecondProduct();
            // The first card's per-month line uses its full price. The second card's uses
            // getMonthlyPrice, while its price line below shows the full price.
            tvCostPerMonth.setText(getString(R.string.become_premium_perMonth, firstProduct.getPrice()));
            tvCostPerMonth2.setText(getString(R.string.become_premium_perMonth, secondProduct.getMonthlyPrice()));

            tvPrice.setText(firstProduct.getPrice());
            tvPrice2.setText(secondProduct.getPrice());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            finish();
        }

        // onCreate applies neither highlight, so the cards keep their layout styling until the
        // first tap.
        cardFirst.setOnClickListener((View.OnClickListener) this::selectFirstPlan);
        cardSecond.setOnClickListener((View.OnClickListener) this::selectSecondPlan);

        btnPositive.setText(getString(R.string.subscribe_button));

        // The positive button label is set here regardless of the layout, and the same button
        // confirms whichever plan is selected.
        btnPositive.setOnClickListener((View.OnClickListener) this::confirmSubscription);
        ivClose.setOnClickListener((View.OnClickListener) this::cancelSubscribe);
        btnLearnMore.setOnClickListener((View.OnClickListener) this::learnMore);

        // Outside chat, the offer text is filled with the first product's price. It is skipped
        // when firstProduct stayed null because the lookup above failed.
        if (!fromChat) {
            // Set offer description
            if (firstProduct != null) {
                tvDesc.setText(getString(R.string.become_premium_user_title, firstProduct.getPrice()));
            }
        }

    }
}
