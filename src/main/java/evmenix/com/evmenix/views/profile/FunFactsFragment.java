/*
 * Shows a block of text handed in when the fragment is created. newInstance stores the text in the
 * argument bundle under "facts", and onCreate reads it into the facts field. onCreateView inflates
 * the layout and binds tvFacts, and onViewCreated then copies the field into that view. The
 * fragment lifecycle runs onCreate before both view callbacks, so the text is always read before
 * it is shown.
 */
package evmenix.com.evmenix.views.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import evmenix.com.evmenix.R;

public class FunFactsFragment extends Fragment {

    @BindView(R.id.tvFacts)
    TextView tvFacts;

    /**
     * Stays null when the fragment has no arguments or the key is missing, and the view then shows
     * no text.
     */
    String facts;


    /**
     * The "facts" key written here must match the one read back in onCreate, or the text view stays
     * empty.
     */
    public static FunFactsFragment newInstance(String facts) {
        FunFactsFragment fragment = new FunFactsFragment();
        Bundle args = new Bundle();
        args.putString("facts", facts);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fun_facts, container, false);
        // Binding must happen here, because onViewCreated dereferences tvFacts right after this
        // method returns.
        ButterKnife.bind(this, v);

        return v;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvFacts.setText(facts);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            facts = getArguments().getString("facts");
        }
    }
}
