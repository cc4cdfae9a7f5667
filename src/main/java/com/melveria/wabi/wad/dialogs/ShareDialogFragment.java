/*
 * Dialog offering share channels. Each button records the channel name through the analytics
 * helper, then hands off to ShareUtils for email, Twitter, Facebook, WhatsApp or a general share.
 * The dialog itself comes from the base class, so it gets the base no-title request.
 */
package com.melveria.wabi.wad.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.util.share.ShareUtils;

public class ShareDialogFragment extends BaseDialogFragment {

    //*************************************************************************
    // Constructor
    //*************************************************************************

    public ShareDialogFragment() {
        // Required empty public constructor.
    }

    /**
     * No arguments are set on the fragment.
     */
    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    //*************************************************************************
    // Lifecycle methods
    //*************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle comes before super.onCreateDialog so the base dialog is created with this
        // theme; the base class then requests no title.
        setStyle(STYLE_NORMAL, R.style.AppTheme_DialogAppTheme);
        return super.onCreateDialog(savedInstanceState);
    }

    //*************************************************************************
    // UI listeners
    //*************************************************************************

    @OnClick(R.id.share_email_btn)
    void onShareEmailClicked() {
        // These handlers are package-private; ShareDialogFragment_ViewBinding, in the same
        // package, calls them.
        getAnalytics().logShare("Email");
        ShareUtils.shareViaEmail(getContext());
    }

    @OnClick(R.id.share_twitter_btn)
    void onShareTwitterClicked() {
        getAnalytics().logShare("Twitter");
        ShareUtils.shareViaTwitter(getContext());
    }

    @OnClick(R.id.share_facebook_btn)
    void onShareFacebookClicked() {
        // Gets the fragment itself rather than getContext(), unlike the other channels.
        getAnalytics().logShare("Facebook");
        ShareUtils.shareViaFacebook(this);
    }

    @OnClick(R.id.share_whatsapp_btn)
    void onShareWhatsappClicked() {
        getAnalytics().logShare("WhatsApp");
        ShareUtils.shareViaWhatsapp(getContext());
    }

    @OnClick(R.id.share_general)
    void onShareGeneralClicked() {
        getAnalytics().logShare("General");
        // The analytics label is logged before the share starts, so it is recorded even if the
        // share call throws.
        ShareUtils.shareGeneral(getContext());
    }

}
