/*
 * Shows a bottom sheet that sells pro access and offers a rewarded ad as a free alternative. A tap
 * on a plan card goes through onClick, which picks one product id and its type. setUpBillingClient
 * then connects a new billing client, looks up that product and opens the purchase screen. The
 * result comes back through onPurchasesUpdated, which writes a pro flag and an expiry date to
 * shared preferences, acknowledges the purchase and closes the sheet. The ad card shows the loaded
 * rewarded ad and bumps a counter on ScreenshotEditorFragment when the reward is earned, and
 * onTouch darkens a card while it is pressed.
 */
package com.fennonix.screenshotmaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, touch and purchase listener, so one instance receives the card taps and
 * also the billing results of the purchases it started.
 */
public class SubscriptionFragment extends BottomSheetDialogFragment implements PurchasesUpdatedListener, View.OnClickListener, View.OnTouchListener {
    CardView subscription_month, subscription_halfyear, subscription_year, subscription_lifetime;
    CardView show_ad_reward;
    /**
     * Replaced on each purchase attempt that passes the network check; onPurchasesUpdated
     * acknowledges through whichever client was built last, and the field stays null until the
     * first such attempt.
     */
    BillingClient billingClient = null;
    /**
     * The ad the ad card will show; it is swapped for a freshly loading one after every close or
     * failed show, since a rewarded ad object is shown only once.
     */
    private RewardedAd rewardedAd;
    /**
     * Pattern for the stored expiry text; reading SUB_EXPIRY_DATE back as a date needs this same
     * pattern, including the three spaces.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   HH:mm:ss");

    public SubscriptionFragment(){

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subscription, container, false);
        subscription_month = v.findViewById(R.id.subscription_month);
        subscription_halfyear = v.findViewById(R.id.subscription_halfyear);
        subscription_year = v.findViewById(R.id.subscription_year);
        subscription_lifetime = v.findViewById(R.id.subscription_lifetime);
        show_ad_reward = v.findViewById(R.id.show_ad_reward);
        subscription_month.setOnClickListener(this);
        subscription_halfyear.setOnClickListener(this);
        subscription_year.setOnClickListener(this);
        subscription_lifetime.setOnClickListener(this);

        subscription_month.setOnTouchListener(this);
        subscription_halfyear.setOnTouchListener(this);
        subscription_year.setOnTouchListener(this);
        subscription_lifetime.setOnTouchListener(this);
        show_ad_reward.setOnTouchListener(this);

        rewardedAd = createAndLoadRewardedAd();

        show_ad_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is asynchronous, so a tap right after the sheet opens, or with no
                // connection, can find the ad not yet loaded and only gets a toast.
                if (rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            rewardedAd = createAndLoadRewardedAd();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            Toast.makeText(getContext(), "You earned a new screenshot!", Toast.LENGTH_SHORT).show();
                            // The reward is recorded only by incrementing this static counter on
                            // ScreenshotEditorFragment.
                            ScreenshotEditorFragment.no_of_rewarded_ads++;

                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display
                            Toast.makeText(getContext(), "Failed to show ads", Toast.LENGTH_SHORT).show();
                            rewardedAd = createAndLoadRewardedAd();
                        }
                    };
                    rewardedAd.show(getActivity(), adCallback);
                }
                else {
                    Toast.makeText(getContext(),"The rewarded ad wasn't loaded yet." + "\n Check your Internet connection or Wait!", Toast.LENGTH_SHORT).show();
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }
            }
        });
        return v;
    }

    /**
     * Builds a new ad for the unit id in resources and starts its load. It returns before loading
     * finishes, and both load callbacks are empty, so callers learn the state only through
     * isLoaded.
     */
    public RewardedAd createAndLoadRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(getContext(),getResources().getString(R.string.save_screeshot_rewarded_ad_unit));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    @Override
    public void onClick(View v) {
        // Each plan card maps to one product id. The three time-limited plans are queried as
        // subscriptions, while lifetime is a one-time in-app product. Taps on any other view match
        // no branch and do nothing.
        if(v.getId()==R.id.subscription_month){
            setUpBillingClient(SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("app_pro_version")).setType(BillingClient.SkuType.SUBS).build());
        }
        else if(v.getId()==R.id.subscription_halfyear){
            setUpBillingClient(SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("app_pro_version_halfyealy")).setType(BillingClient.SkuType.SUBS).build());
        }
        else if(v.getId()==R.id.subscription_year){
            setUpBillingClient(SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("app_pro_version_yearly")).setType(BillingClient.SkuType.SUBS).build());
        }
        else if(v.getId()==R.id.subscription_lifetime){
            setUpBillingClient(SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("app_pro_version_lifetime")).setType(BillingClient.SkuType.INAPP).build());
        }
    }

    /**
     * Builds a new billing client for each tap, connects it and queries the one product in
     * skuDetailsParams. On success it launches the purchase flow for the first detail returned.
     * The outcome arrives later in onPurchasesUpdated, because this fragment is set as the
     * client's listener. Without a network only a toast is shown and no client is made.
     */
    private void setUpBillingClient(SkuDetailsParams skuDetailsParams) {
        if(!isNetworkConnected()){
            Toast.makeText(getContext(), "Please connect to internet!", Toast.LENGTH_SHORT).show();
        }
        else {
            // The billing library requires enablePendingPurchases before build; pending purchases
            // that then arrive are dropped by the state check in onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //The BillingClient is ready.
                        Toast.makeText(getContext(), "Succees to Connect Billing!", Toast.LENGTH_SHORT).show();
                        // The query runs only after setup reports OK, so the client is connected
                        // before it is used.
                        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0)).build();
                                    billingClient.launchBillingFlow(getActivity(), flowParams);
                                    Log.i("sku", String.valueOf(skuDetailsList.get(0)));
                                }
                            }
                        });
                    }
                    else {
                        Toast.makeText(getContext(), "Unable to connect to Billing Client! Try again!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // No reconnect is tried; the next card tap builds a new client instead.
                    Toast.makeText(getContext(), "You are disconnected from Billing", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            SharedPreferences.Editor editor = getContext().getSharedPreferences("PRO_DETAIL", Context.MODE_PRIVATE).edit();
            Log.i("string", list.get(0).getOriginalJson());
            Purchase purchase = list.get(0);
            // Pending or unspecified purchases stop here, so nothing is stored or acknowledged for
            // them.
            if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                return;
            }
            Date purchasedDate = new Date(purchase.getPurchaseTime());
            String purchasedSku = purchase.getSku();
            Log.i("purchasedate", String.valueOf(purchasedDate));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(purchasedDate);
            if(purchasedSku.equals("app_pro_version")){
                calendar.add(Calendar.MONTH, 1);
            }
            else if(purchasedSku.equals("app_pro_version_halfyealy")){
                calendar.add(Calendar.MONTH, 6);
            }
            else if(purchasedSku.equals("app_pro_version_yearly")){
                calendar.add(Calendar.MONTH, 12);
            }
            else if(purchasedSku.equals("app_pro_version_lifetime")){
                calendar.add(Calendar.YEAR, 200);
            }
            editor.putBoolean("isProSub", true);
            Date expiryDate = calendar.getTime();
            Log.i("expirydate", String.valueOf(expiryDate));
            editor.putString("SUB_EXPIRY_DATE", dateFormat.format(expiryDate));
            // commit writes synchronously, so the flag and the expiry are saved before the sheet
            // is dismissed.
            editor.commit();
            // The billing library expects each purchase to be acknowledged. This runs after the
            // preferences are saved and its result is only logged, so a failed acknowledgement
            // still leaves the user marked as pro locally.
            if(!purchase.isAcknowledged() && billingClient != null){
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        Log.i("acknowledge", String.valueOf(billingResult.getResponseCode()));
                    }
                });
            }
            Toast.makeText(getContext(), "You have became a PRO user!", Toast.LENGTH_LONG).show();
            dismiss();
        }

    }

    /**
     * getActiveNetworkInfo returns null when no network is active, hence the null check before
     * isConnected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                ((CardView) v).setCardBackgroundColor(Color.parseColor("#747880"));
                v.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ((CardView) v).setCardBackgroundColor(getResources().getColor(R.color.sub_card_color));
                v.invalidate();
                break;
        }
        return false;
    }
}
