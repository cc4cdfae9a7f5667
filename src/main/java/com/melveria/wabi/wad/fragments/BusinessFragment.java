package com.melveria.wabi.wad.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.Henson;
import com.melveria.wabi.wad.fragments.base.BaseFragment;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import jonathanfinerty.once.Once;

/**
 * The texts and button visibility are set each time onResume() runs, not at creation, so they follow the
 * once-key after returning from the join screen.
 */
@SuppressWarnings("ConstantConditions")
@FragmentWithArgs
public class BusinessFragment extends BaseFragment {

    @BindView(R.id.business_join_explain) TextView business_join_explain;

    @BindView(R.id.apply_action) TextView apply_action;

    public BusinessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.apply_action)
    public void onApplyClicked() {
        // Opens the join screen. This view changes only when onResume() runs again and the once-key check
        // passes.
        startActivity(Henson.with(getContext()).joinBusinessIndexIntentBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When this check passes, the thank-you text replaces the explanation and the apply button
        // is hidden. Otherwise both are restored.
        if (Once.beenDone("SENT_BUSINESS_JOIN_REQUEST")) {
            business_join_explain.setText(R.string.thank_you_for_submit);
            apply_action.setVisibility(View.GONE);
        } else {
            business_join_explain.setText(R.string.business_index_explain);
            apply_action.setVisibility(View.VISIBLE);
        }
    }
}
