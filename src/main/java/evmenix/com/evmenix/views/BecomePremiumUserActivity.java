/*
 * Presents two subscription plans as selectable cards and returns the chosen product to the caller
 * as the activity result. onCreate finds every view and fills in prices from the
 * SubscriptionManager singleton's first and second products. If those lookups fail, it closes at
 * once. Tapping a card records its position in selectedIndex and recolors both cards, so the
 * chosen one turns golden and the other grey. Subscribe puts the product at that position in the
 * manager's product list into the result under "subscriptionProduct". Back and the back arrow
 * return RESULT_CANCELED.
 */
package evmenix.com.evmenix.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.SubscriptionProduct;

import billing.SubscriptionManager;

public class BecomePremiumUserActivity extends AppCompatActivity{

    /**
     * Position in the manager's product list that subscribe returns. It starts at 1, so the second
     * plan is chosen until a card is tapped. onCreate calls neither select method, so the initial
     * colors come from the layout.
     */
    int selectedIndex = 1;

    /**
     * Read from SubscriptionManager in onCreate and used only for the price texts and the title.
     */
    SubscriptionProduct firstProduct;
    SubscriptionProduct secondProduct;

    //view
    MaterialButton subscribeButton;
    ImageView backButton;
    TextView titleText;
    TextView chargeInfoText;
    MaterialCardView cardSub1;
    TextView premiumOffText;
    TextView oneText;
    TextView monthText;
    TextView costPerMonthText;
    View line1;
    TextView priceText;
    MaterialCardView cardSub2;
    TextView popularText;
    TextView threeText;
    TextView monthsText;
    TextView costPerMonth2Text;
    View line2;
    TextView price2Text;

    /**
     * Handler for the first card: sets index 0, paints card 1 and its texts golden, and resets
     * card 2 to grey with a transparent background. The parameter exists so the method can serve
     * as a View.OnClickListener.
     */
    private void selectFirstPlan(View view){
        selectedIndex = 0;
        cardSub1.setStrokeColor(getResources().getColor(R.color.golden));
        cardSub1.setCardBackgroundColor(getResources().getColor(R.color._golden_));
        premiumOffText.setBackgroundColor(getResources().getColor(R.color.golden_));
        premiumOffText.setTextColor(getResources().getColor(R.color.colorAccent));
        oneText.setTextColor(getResources().getColor(R.color.golden));
        monthText.setTextColor(getResources().getColor(R.color.golden));
        costPerMonthText.setTextColor(getResources().getColor(R.color.golden));
        // getDrawable on a color resource gives a drawable filled with that color, used here for
        // the divider.
        line1.setBackground(getResources().getDrawable((R.color.golden_)));
        priceText.setTextColor(getResources().getColor(R.color.golden));

        cardSub2.setStrokeColor(getResources().getColor(R.color.grey_color_4));
        cardSub2.setCardBackgroundColor(getResources().getColor(R.color.colorTransparent));
        popularText.setBackgroundColor(getResources().getColor(R.color.grey_color_4));
        popularText.setTextColor(getResources().getColor(R.color.grey_color_2));
        threeText.setTextColor(getResources().getColor(R.color.grey_color_2));
        monthsText.setTextColor(getResources().getColor(R.color.grey_color_2));
        costPerMonth2Text.setTextColor(getResources().getColor(R.color.grey_color_2));
        line2.setBackground(getResources().getDrawable((R.color.grey_color_4)));
        price2Text.setTextColor(getResources().getColor(R.color.grey_color_2));

    }

    /**
     * Mirror of selectFirstPlan: sets index 1, turns card 2 golden and resets card 1 to grey.
     */
    private void selectSecondPlan(View view){
        selectedIndex = 1;
        cardSub2.setStrokeColor(getResources().getColor(R.color.golden));
        cardSub2.setCardBackgroundColor(getResources().getColor(R.color._golden_));
        popularText.setBackgroundColor(getResources().getColor(R.color.golden_));
        popularText.setTextColor(getResources().getColor(R.color.colorAccent));
        threeText.setTextColor(getResources().getColor(R.color.golden));
        monthsText.setTextColor(getResources().getColor(R.color.golden));
        costPerMonth2Text.setTextColor(getResources().getColor(R.color.golden));
        line2.setBackground(getResources().getDrawable((R.color.golden_)));
        price2Text.setTextColor(getResources().getColor(R.color.golden));

        cardSub1.setStrokeColor(getResources().getColor(R.color.grey_color_4));
        cardSub1.setCardBackgroundColor(getResources().getColor(R.color.colorTransparent));
        premiumOffText.setBackgroundColor(getResources().getColor(R.color.grey_color_4));
        premiumOffText.setTextColor(getResources().getColor(R.color.grey_color_2));
        oneText.setTextColor(getResources().getColor(R.color.grey_color_2));
        monthText.setTextColor(getResources().getColor(R.color.grey_color_2));
        costPerMonthText.setTextColor(getResources().getColor(R.color.grey_color_2));
        line1.setBackground(getResources().getDrawable((R.color.grey_color_4)));
        priceText.setTextColor(getResources().getColor(R.color.grey_color_2));
    }

    private void subscribe(View view){

        Intent intent = new Intent();
        // The product comes from getProducts() by selectedIndex, not from the firstProduct and
        // secondProduct fields. The cast picks the Parcelable overload of putExtra.
        intent.putExtra("subscriptionProduct", (Parcelable) SubscriptionManager.getInstance().getProducts().get(selectedIndex));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED with no data before closing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_premium_user);

        subscribeButton = (MaterialButton)findViewById(R.id.btnPremiumUser);
        backButton = (ImageView)findViewById(R.id.ivBack);
        titleText = (TextView)findViewById(R.id.tvTitle);
        chargeInfoText = (TextView)findViewById(R.id.tvChargeInfo);
        cardSub1 = (MaterialCardView)findViewById(R.id.mcvSub1);
        premiumOffText = (TextView)findViewById(R.id.tvPremiumOff);
        oneText = (TextView)findViewById(R.id.tvOne);
        monthText = (TextView)findViewById(R.id.tvMonth);
        costPerMonthText = (TextView)findViewById(R.id.tvCostPerMonth);
        line1 = findViewById(R.id.vLine);
        priceText = (TextView)findViewById(R.id.tvPrice);
        cardSub2 = (MaterialCardView)findViewById(R.id.mcvSub2);
        popularText = (TextView)findViewById(R.id.tvPopular);
        threeText = (TextView)findViewById(R.id.tvThree);
        monthsText = (TextView)findViewById(R.id.tvMonths);
        costPerMonth2Text = (TextView)findViewById(R.id.tvCostPerMonth2);
        line2 = findViewById(R.id.vLine2);
        price2Text = (TextView)findViewById(R.id.tvPrice2);

        // If either getter, or the price lookups after them, throws IndexOutOfBoundsException, the
        // screen finishes without setting a result. It returns before any listener is attached or
        // the title is set.
        try {
            firstProduct = SubscriptionManager.getInstance().getFirstProduct();
            secondProduct = SubscriptionManager.getInstance().getSecondProduct();

            // The first card's per-month text shows getPrice, while the second shows
            // getMonthlyPrice, both through the same format string.
            costPerMonthText.setText(getString(R.string.become_premium_perMonth, firstProduct.getPrice()));
            costPerMonth2Text.setText(getString(R.string.become_premium_perMonth, secondProduct.getMonthlyPrice()));


            // Full price of each plan, shown on its card.
            priceText.setText(firstProduct.getPrice());
            price2Text.setText(secondProduct.getPrice());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Method references adapt the select methods to View.OnClickListener.
        cardSub1.setOnClickListener(this::selectFirstPlan);
        cardSub2.setOnClickListener(this::selectSecondPlan);

        // Reached only when the try block finished without the caught exception.
        titleText.setText(getString(R.string.become_premium_user_title, firstProduct.getPrice()));
        subscribeButton.setText(getString(R.string.subscribe_button));
        subscribeButton.setOnClickListener(this::subscribe);
        // LinkMovementMethod makes links inside the charge-info text respond to taps. The
        // clickable and focusable flags let the view receive those events.
        chargeInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        chargeInfoText.setClickable(true);
        chargeInfoText.setFocusable(true);

        // The back arrow cancels the same way as the system back button.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
