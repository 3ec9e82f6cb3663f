/*
 * Shows a purchase screen for one kind of premium content, chosen by an integer passed in the
 * launching intent, and runs the in-app billing flow for it. onCreate reads the kind, sets fixed
 * texts and wires the two buy buttons. It then calls checkInApp, which creates the IabHelper,
 * starts setup and queries prices to relabel the buttons. A click launches a purchase flow with
 * request code 10001, whose result comes back through onActivityResult to the helper and then to
 * mPurchaseFinishedListener. That listener sets flags in iapvar and finishes with RESULT_OK;
 * mHelper is shared by every callback and nulled in onDestroy.
 */
package com.brivovia.watermarkmaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.watermarkmaker.iap.iapvar;
import com.brivovia.watermarkmaker.util.IabHelper;
import com.brivovia.watermarkmaker.util.IabResult;
import com.brivovia.watermarkmaker.util.Inventory;
import com.brivovia.watermarkmaker.util.Purchase;

import java.util.ArrayList;

public class SalesActivity extends AppCompatActivity {

    /**
     * Created by checkInApp at the end of onCreate and set to null in onDestroy; the billing
     * callbacks return early once it is null.
     */
    IabHelper mHelper;

    TextView tvTitle =null;
    TextView tvTitle2 =null;
    TextView tvDescription =null;
    TextView tvBuy =null;
    TextView tvBuyAll;

    LinearLayout llBuy =null;
    LinearLayout llBuyall =null;

    /**
     * Selects the product shown: 0 filters, 1 fonts, 2 stickers, 3 watermark, 4 logos, 5 overlays,
     * 6 backgrounds, and -1 when the intent has no extras. Only 0, 1, 2, 3 and 5 map to a SKU in
     * the buy click and in the price lookup.
     */
    int kindSales = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tvTitle= findViewById(R.id.tv_title);
        tvTitle2= findViewById(R.id.tv_title2);
        tvDescription= findViewById(R.id.tv_descrip);
        tvBuy= findViewById(R.id.tv_buy);
        tvBuyAll= findViewById(R.id.tv_buyall);
        llBuy= findViewById(R.id.ll_buy);
        llBuyall= findViewById(R.id.ll_buyall);

        // On first creation the kind comes from the intent; after recreation, such as a rotation,
        // it comes from the value onSaveInstanceState stored under the same key. Bundle.getInt
        // returns 0 when the key is absent, so extras without this key give the filter texts.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                kindSales = -1;
            } else {
                kindSales = extras.getInt("INT_I_NEED");
            }
        } else {
            // The cast unboxes the Integer that onSaveInstanceState stored with putSerializable.
            kindSales = (Integer) savedInstanceState.getSerializable("INT_I_NEED");
        }
        Log.d("pesan","jenis="+kindSales);

        // The bundle button always buys the all-product SKU, whatever kindSales is. If another
        // helper operation such as the inventory query is still running, launchPurchaseFlow throws
        // IabAsyncInProgressException; it is printed and the click does nothing.
        llBuyall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mHelper.launchPurchaseFlow(SalesActivity.this,
                            "com.brivovia.watermarkmaker.allproduct_v1", 10001,
                            mPurchaseFinishedListener, "mypurchasetoken");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });


        // Maps kindSales to one SKU; kinds 4 and 6, -1 and any other value start no purchase.
        llBuy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Log.d("pesan","Clicked...");

            try {
                // Every flow uses request code 10001 and the same payload string; the code is what
                // lets mHelper recognise the result in onActivityResult.
                if (kindSales == 0) {
                    mHelper.launchPurchaseFlow(SalesActivity.this,
                            "com.brivovia.watermarkmaker.filter_v1", 10001,
                            mPurchaseFinishedListener, "mypurchasetoken");
                } else if (kindSales == 1) {
                    mHelper.launchPurchaseFlow(SalesActivity.this,
                            "com.brivovia.watermarkmaker.font_v1", 10001,
                            mPurchaseFinishedListener, "mypurchasetoken");
                } else if (kindSales == 2) {
                    mHelper.launchPurchaseFlow(SalesActivity.this,
                            "com.brivovia.watermarkmaker.sticker_v1", 10001,
                            mPurchaseFinishedListener, "mypurchasetoken");
                } else if (kindSales == 3) {
                    mHelper.launchPurchaseFlow(SalesActivity.this,
                            "com.brivovia.watermarkmaker.watermark_v1", 10001,
                            mPurchaseFinishedListener, "mypurchasetoken");
                } else if (kindSales == 5) {
                    mHelper.launchPurchaseFlow(SalesActivity.this,
                            "com.brivovia.watermarkmaker.overlay_v1", 10001,
                            mPurchaseFinishedListener, "mypurchasetoken");

                } else if (kindSales == 6) {

                }


            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.d("pesan", "Error launching purchase flow. Another async operation in progress.");
            }
        }
        });


         // Sets fixed texts before any price is known; the same phrase goes into both titles and
         // the buy label. If the inventory query finds a price, it later replaces the buy label.
         if (kindSales == 0) {
            String kata1 = "Unlock Premium Filters";
            String kata2 = "Over 20+ Professionally Designed Premium Filters";
            String kata3 = "Unlock Premium Filters";
             tvTitle.setText(kata1);
             tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        } else if (kindSales == 1) {
            String kata1 = "Unlock Premium Fonts";
            String kata2 = "Over 20+ Professionally Premium Fonts";
             String kata3 = "Unlock Premium Fonts";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
             tvBuy.setText(kata3);
        } else if (kindSales == 2) {
            String kata1 = "Unlock Premium Stickers";
             String kata2 = "Over 20+ Professionally Premium Stickers";
             String kata3 = "Unlock Premium Stickers";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
             tvBuy.setText(kata3);
        } else if (kindSales == 3) {
            String kata1 = "Remove Watermark";
             String kata2 = "Remove watermark forever with this pack";
             String kata3 = "Remove Watermark";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        } else if (kindSales == 4) {
            String kata1 = "Unlock Premium Logos";
             String kata2 = "Over 20+ Professionally Premium Logos";
             String kata3 = "Unlock Premium Logos";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
             tvBuy.setText(kata3);
        } else if (kindSales == 5) {
            String kata1 = "Unlock Premium Overlays";
             String kata2 = "Over 20+ Professionally Premium Overlays";
             String kata3 = "Unlock Premium Overlays";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
             tvBuy.setText(kata3);
        } else if (kindSales == 6) {
            String kata1 = "Unlock Premium Backgrounds";
             String kata2 = "Over 20+ Professionally Premium Backgrounds";
             String kata3 = "Unlock Premium Backgrounds";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
             tvBuy.setText(kata3);
        }

        // Called last because the inventory callback writes to tvBuy and tvBuyAll, which must
        // already be found above.
        checkInApp();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep the sale kind so it can be restored in onCreate
        outState.putSerializable("INT_I_NEED", kindSales);
    }

    /**
     * Builds the helper from the public key in the string resources and starts setup
     * asynchronously. The inventory query is issued inside the setup callback once the setup
     * outcome has been logged.
     */
    private void checkInApp() {
        String base64EncodedPublicKey = getString(R.string.base64_encoded);
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    Log.d("pesan", "In-app Billing setup failed: " + result);
                } else {
                    Log.d("pesan", "In-app Billing is set up OK =" + result.getMessage());
                }
                Log.d("pesan", "Setup successful. Querying inventory.");

                try {
                    // These are the SKUs whose details are requested; passing true to
                    // queryInventoryAsync asks for item details, which carry the localized prices
                    // read below.
                    ArrayList<String> additionalSkuList = new ArrayList<>();

                    additionalSkuList.add("com.brivovia.watermarkmaker.filter_v1");
                    additionalSkuList.add("com.brivovia.watermarkmaker.font_v1");
                    additionalSkuList.add("com.brivovia.watermarkmaker.sticker_v1");
                    additionalSkuList.add("com.brivovia.watermarkmaker.watermark_v1");
                    additionalSkuList.add("com.brivovia.watermarkmaker.overlay_v1");
                    additionalSkuList.add("com.brivovia.watermarkmaker.allproduct_v1");

                    mHelper.queryInventoryAsync(true, additionalSkuList, null,
                            new IabHelper.QueryInventoryFinishedListener() {
                                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                    // The query can finish after the activity is destroyed;
                                    // onDestroy nulls mHelper, so this return keeps the callback
                                    // away from the views.
                                    if (mHelper == null) return;

                                    // On failure the labels set in onCreate stay unchanged.
                                    if (result.isFailure()) {
                                        return;
                                    }
                                    // harga1 is the price of the chosen kind and harga2 the bundle
                                    // price; both stay empty when no details are found. For
                                    // example, with kindSales 2 and a sticker price of "$1.99",
                                    // kata becomes "Unlock Premium Stickers for $1.99".
                                    String harga1 = "", harga2 = "", kata = "";
                                    if (kindSales == 0) {
                                        if (inv.hasDetails("com.brivovia.watermarkmaker.filter_v1")) {
                                            harga1 = inv.getSkuDetails("com.brivovia.watermarkmaker.filter_v1").getPrice();
                                            kata = "Unlock Premium Filters for " + harga1;
                                        }
                                    } else if (kindSales == 1) {
                                        if (inv.hasDetails("com.brivovia.watermarkmaker.font_v1")) {
                                            harga1 = inv.getSkuDetails("com.brivovia.watermarkmaker.font_v1").getPrice();
                                            kata = "Unlock Premium Fonts for " + harga1;
                                        }
                                    } else if (kindSales == 2) {
                                        if (inv.hasDetails("com.brivovia.watermarkmaker.sticker_v1")) {
                                            harga1 = inv.getSkuDetails("com.brivovia.watermarkmaker.sticker_v1").getPrice();
                                            kata = "Unlock Premium Stickers for " + harga1;
                                        }


                                    } else if (kindSales == 3) {
                                        if (inv.hasDetails("com.brivovia.watermarkmaker.watermark_v1")) {
                                            harga1 = inv.getSkuDetails("com.brivovia.watermarkmaker.watermark_v1").getPrice();
                                            kata = "Remove Watermark for " + harga1;
                                        }
                                    } else if (kindSales == 5) {
                                        if (inv.hasDetails("com.brivovia.watermarkmaker.overlay_v1")) {
                                            harga1 = inv.getSkuDetails("com.brivovia.watermarkmaker.overlay_v1").getPrice();
                                            kata = "Unlock Premium Overlays for " + harga1;
                                        }
                                    }
                                    String kataAll="";
                                    if (inv.hasDetails("com.brivovia.watermarkmaker.allproduct_v1")) {
                                        harga2 = inv.getSkuDetails("com.brivovia.watermarkmaker.allproduct_v1").getPrice();
                                        kataAll = "Unlock All Feature for " + harga2;
                                    }
                                    // kata stays empty when the kind has no SKU or no details, so
                                    // the label from onCreate is kept. harga2 and kataAll are
                                    // filled together, so checking harga2 decides the bundle
                                    // label.
                                    if (kata.length()>1){
                                        tvBuy.setText(kata);
                                    }
                                    if(harga2.length()>1){
                                        tvBuyAll.setText(kataAll);
                                    }

                                    // Logs how many SKUs the inventory holds by reading the
                                    // Inventory map field directly.
                                    Log.d("pesan","sudah cek semua pur="+inv.mSkuMap.size()+"");
                                }
                            });
                } catch (IabHelper.IabAsyncInProgressException e) {
                }
            }
        });
    }

    /**
     * Handles the end of a purchase flow. A failure returns and leaves the screen open. A success
     * sets the iapvar flag for the bought SKU, where the bundle sets all six. The activity then
     * finishes with RESULT_OK, and the unlocked state is held in the static iapvar fields rather
     * than in the result intent.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("pesan","Sebelum Keluarrrrrrrrr");
            // A null helper means onDestroy has already run, so nothing is changed.
            if (mHelper == null) return;
            if (result.isFailure()) {
                return;
            } else if (purchase.getSku().equals("com.brivovia.watermarkmaker.filter_v1")) {
                Log.d("pesan","bayar=com.brivovia.watermarkmaker.filter_v1");
                iapvar.filter_v1 = true;
            }
            // These are separate if statements rather than an else chain; because getSku returns a
            // single string, at most one of them matches.
            if (purchase.getSku().equals("com.brivovia.watermarkmaker.font_v1")) {
                Log.d("pesan","bayar=com.brivovia.watermarkmaker.font_v1");
                iapvar.font_v1 = true;
            }
            if (purchase.getSku().equals("com.brivovia.watermarkmaker.sticker_v1")) {
                Log.d("pesan","bayar=com.brivovia.watermarkmaker.sticker_v1");
                iapvar.sticker_v1 = true;
            }
            if (purchase.getSku().equals("com.brivovia.watermarkmaker.watermark_v1")) {
                Log.d("pesan","bayar=com.brivovia.watermarkmaker.watermark_v1");
                iapvar.watermark_v1 = true;
            }
            if (purchase.getSku().equals("com.brivovia.watermarkmaker.overlay_v1")) {
                Log.d("pesan","bayar=com.brivovia.watermarkmaker.overlay_v1");
                iapvar.overlay_v1 = true;
            }
            // The bundle unlocks every individual product as well as its own flag, so checks on
            // any single flag see it as bought.
            if (purchase.getSku().equals("com.brivovia.watermarkmaker.allproduct_v1")) {
                iapvar.filter_v1 = true;
                iapvar.font_v1 = true;
                iapvar.sticker_v1 = true;
                iapvar.watermark_v1 = true;
                iapvar.overlay_v1 = true;
                iapvar.allproduct_v1 = true;
                Log.d("pesan","bayar=com.brivovia.watermarkmaker.allproduct_v1");
            }
            Log.d("pesan","Keluarrrrrrrrr");
            // The result intent is empty because the purchase state lives in iapvar.
            Intent returnIntent = new Intent();
            setResult(RESULT_OK,returnIntent);
            finish();
        }
    };
    /**
     * Releases the billing connection. dispose can throw while an async operation is in progress,
     * and the exception is only printed. mHelper is nulled either way so that pending callbacks
     * see that the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }
    /**
     * The purchase flow's result arrives here. handleActivityResult returns true when it
     * recognises the request, here code 10001, and passes the outcome on to
     * mPurchaseFinishedListener. Otherwise the result is passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("pesan", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }else {
            Log.d("pesan", "onActivityResult handled by IABUtil.");
        }
    }

}
