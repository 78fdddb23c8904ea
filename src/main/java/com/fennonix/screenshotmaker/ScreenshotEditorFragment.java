/*
 * Builds a screenshot mockup editor: a white FrameLayout stacks a background image, the picked
 * screenshot, a phone frame and a caption, and a floating button opens a menu of frame, design,
 * image, background and save actions. Dialog fragments created in onCreateView call back through
 * the listener methods here to swap the frame drawable, relayout the design, set gradients or
 * caption text; picked images come back through onActivityResult. Saving renders the FrameLayout
 * into a bitmap, asks for storage permissions, then writes a PNG only if the pro, free-frame or
 * rewarded-ad checks allow it, and otherwise starts the billing flow. Pro state lives in static
 * flags and in the PRO_DETAIL preferences, where onPurchasesUpdated writes an expiry date that
 * checkProsub later parses back.
 */
package com.fennonix.screenshotmaker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.fennonix.screenshotmaker.Interface.BackgroundDesignFragmentListener;
import com.fennonix.screenshotmaker.Interface.FrameDesignListener;
import com.fennonix.screenshotmaker.Interface.FrameFragmentListener;
import com.fennonix.screenshotmaker.Interface.TextAddFragmentListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the callback target for every editor dialog and for billing purchase updates, so each
 * listener method here mutates the views found in onCreateView and must not run before that method
 * has populated them.
 */
public class ScreenshotEditorFragment extends Fragment implements FrameFragmentListener, FrameDesignListener, BackgroundDesignFragmentListener, TextAddFragmentListener,PurchasesUpdatedListener {
    FrameLayout frameLayout;
    ImageView photo_screenshot,background_image,phone_frame;
    FrameFragment frameFragment;
    BackDesignFragment backDesignFragment;
    SubscriptionFragment subscriptionFragment;
    FrameDesign frameDesignFragment;
    TextAddFragment textAddFragment;

    ImageButton save;

    static final int PERMISSION_PICK_IMAGE_SCREENSHOT=1000;
    static final int PERMISSION_PICK_IMAGE_BACKGROUND=1001;
    /**
     * Replaced by a new client each time setUpBillingClient runs, so the client handed in through
     * setListener is only kept until the first paywall check.
     */
    private BillingClient billingClient;
    TextView add_text;
    private LinearLayout layoutFabSave, layoutFabFrame,layoutFabFrameDesign,
            layoutFabImage,layoutFabBackground;
    private FloatingActionButton floatingAdd;
    private boolean fabExpanded = false;
    private static final String TAG = "TAG";
    /**
     * The background listener is recreated on each background pick, while the screenshot listener
     * is created once and reused; its isRotateEnabled flag is toggled by addScreenshot and
     * onDesignSelected.
     */
    private MultiTouchListener backgroundTouchListener,screenshotTouchListener;

    /**
     * Public static flags, shared by every instance and kept after this fragment is gone;
     * isProUsed is set when a paid frame or design is chosen and is read by the save gate.
     */
    public static boolean isProSub=false,isProUsed=false;
    /**
     * Credits that let a non-pro user save a pro design; the code here only decrements it, and
     * only after a successful write.
     */
    public static int no_of_rewarded_ads;
    List<SkuDetails> skuDetails;
    /**
     * Records the last design number passed to onDesignSelected.
     */
    int frameDesign_no=0;

    /**
     * Used both to write SUB_EXPIRY_DATE and to parse it back, so the pattern must stay identical
     * in both places; the month name depends on the default locale, and text that no longer parses
     * makes checkProsub throw ParseException.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   HH:mm:ss");
    public ScreenshotEditorFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the billing client and product details supplied by the host before the view is
     * created.
     */
    public void setListener(BillingClient billingClient,List<SkuDetails> skuDetails){
        this.billingClient=billingClient;
        this.skuDetails=skuDetails;
    }


    /**
     * Looks up the views, creates each dialog once with this fragment as its listener, and wires
     * the floating menu; all click handlers close the menu before acting so it never stays open
     * behind a dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View itemView= inflater.inflate(R.layout.fragment_screenshot_editor, container, false);
        frameLayout=itemView.findViewById(R.id.framelayout);
        background_image=itemView.findViewById(R.id.background_image);
        photo_screenshot=itemView.findViewById(R.id.photo_screenshot);
        phone_frame=itemView.findViewById(R.id.phone_frame);
        add_text=itemView.findViewById(R.id.add_text);
        // A failed expiry parse is only logged, which leaves the static isProSub unchanged.
        try {
            checkProsub();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The dialogs are built once per view creation and shown again on every menu tap, so
        // choices made inside them persist between openings.
        frameFragment=new FrameFragment();
        frameFragment.setListener(this);
        backDesignFragment=new BackDesignFragment();
        backDesignFragment.setListener(this);
        frameDesignFragment=new FrameDesign();
        frameDesignFragment.setListener(this);
        textAddFragment=new TextAddFragment();
        textAddFragment.setListener(this);
        subscriptionFragment=new SubscriptionFragment();
        // Rotation starts disabled; only design 6 turns it on, and addScreenshot or
        // onDesignSelected turn it off again.
        screenshotTouchListener=new MultiTouchListener();


        floatingAdd = itemView.findViewById(R.id.fabAdd);

        layoutFabFrame = itemView.findViewById(R.id.layoutFabFrames);

        layoutFabSave = itemView.findViewById(R.id.layoutFabSave);
        layoutFabImage = itemView.findViewById(R.id.layoutFabImages);
        layoutFabBackground = itemView.findViewById(R.id.layoutFabBackground);
        layoutFabFrameDesign = itemView.findViewById(R.id.layoutFabFrameType);

        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textAddFragment.show(getFragmentManager(), "TextAddFragment");
            }
        });

        // Any touch on the canvas collapses the menu; returning true consumes the gesture so the
        // layout keeps receiving its later events.
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
                                           @Override
                                           public boolean onTouch(View v, MotionEvent event) {
                                               closeSubMenusFab();
                                               return true;
                                           }
                                       });

        // The white fill is drawn into the saved bitmap wherever the background image leaves the
        // layout uncovered.
        frameLayout.setBackgroundColor(Color.WHITE);

        // fabExpanded decides the toggle, and only openSubMenusFab and closeSubMenusFab change it.
        floatingAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabExpanded) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });

        //Only main FAB is visible in the beginning
        closeSubMenusFab();

        //Add New Frame FAB
        layoutFabFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                showallFrames();
            }
        });
        //Add New Image FAB
        layoutFabImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                addScreenshot();
            }
        });
        //Add New Frame Design FAB
        layoutFabFrameDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                showallDesign();
            }
        });
        //Add New Background FAB
        layoutFabBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                addBackground();

            }
        });

        layoutFabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                // saveImage renders the layout synchronously, so hiding the main button first
                // keeps it out of the saved picture; it is shown again right after.
                floatingAdd.setVisibility(View.INVISIBLE);
                saveImage(itemView.findViewById(R.id.framelayout));
                floatingAdd.setVisibility(View.VISIBLE);


            }
        });

        return itemView;
    }

    /**
     * Reads the stored expiry, defaulting to the current time formatted with second precision, and
     * marks the pro flag accordingly.
     */
    private void checkProsub() throws ParseException {
        SharedPreferences prefs = getContext().getSharedPreferences("PRO_DETAIL", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // With no stored date the default is now with milliseconds dropped, so the parsed value is
        // normally before the fresh currentDate and the user counts as not subscribed.
        String date =prefs.getString("SUB_EXPIRY_DATE",String.valueOf(dateFormat.format(new Date())));
        Log.i("date",date);
        Date currentDate = new Date();
        Date exp_date= dateFormat.parse(date);
        // An expired date writes false to preferences but leaves the static isProSub as it was; a
        // future date sets only the static flag, and preferences already hold true from
        // onPurchasesUpdated.
        if(exp_date.before(currentDate)) {

            editor.putBoolean("isProSub",false);
            editor.commit();
        }
        else
            isProSub=true;


    }

    private void showallDesign() {
        frameDesignFragment.show(getFragmentManager(),"FrameDesignFragment");

    }

    ///////////////////////////////////Save the end picture to external storage////////////////////

    private void saveImage(View view) {
        // The bitmap has the view's current size, so the view must already be laid out;
        // Bitmap.createBitmap throws for a zero width or height.
        final Bitmap bitmap=Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        view.draw(canvas);

        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // isProSub is reloaded from preferences here, overriding whatever
                        // checkProsub set. Order: a subscriber always saves; a non-subscriber
                        // saves free work; pro work spends a rewarded credit, e.g. with 2 credits
                        // a successful save leaves 1; with no credits the billing flow starts
                        // instead.
                        if (report.areAllPermissionsGranted())
                        {
                            SharedPreferences prefs = getContext().getSharedPreferences("PRO_DETAIL", Context.MODE_PRIVATE);
                            isProSub = prefs.getBoolean("isProSub",false);
                            if(isProSub)
                            {
                                storeImage(bitmap);
                            }
                            else if(!isProSub && !isProUsed)
                                storeImage(bitmap);
                            else if(no_of_rewarded_ads > 0)
                            {
                                // A failed write keeps the credit, because the decrement depends
                                // on storeImage returning true.
                                if(storeImage(bitmap))
                                    no_of_rewarded_ads--;
                            }
                            else
                                becameProSub(prefs);

                        }
                        else
                        {
                            Toast.makeText(getContext(),"Permission Denied!",Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system dialog without showing any rationale
                        // first.
                        token.continuePermissionRequest();

                    }
                }).check();


    }

    /**
     * Starts the billing connection; the rest of the flow runs asynchronously in
     * setUpBillingClient's callbacks.
     */
    private void becameProSub(SharedPreferences prefs)
    {
        setUpBillingClient(prefs);


    }

    /**
     * Hides all five menu entries, restores the add icon and clears fabExpanded, so calling it on
     * an already closed menu changes nothing visible.
     */
    private void closeSubMenusFab() {
        layoutFabSave.setVisibility(View.INVISIBLE);
        layoutFabFrame.setVisibility(View.INVISIBLE);
        layoutFabImage.setVisibility(View.INVISIBLE);
        layoutFabBackground.setVisibility(View.INVISIBLE);
        layoutFabFrameDesign.setVisibility(View.INVISIBLE);
        floatingAdd.setImageResource(R.drawable.ic_add_black_24dp);
        fabExpanded = false;
    }

    //Opens FAB menus
    private void openSubMenusFab() {
        layoutFabSave.setVisibility(View.VISIBLE);
        layoutFabFrame.setVisibility(View.VISIBLE);
        layoutFabImage.setVisibility(View.VISIBLE);
        layoutFabBackground.setVisibility(View.VISIBLE);
        layoutFabFrameDesign.setVisibility(View.VISIBLE);
        //Change add icon to 'X' icon
        floatingAdd.setImageResource(R.drawable.ic_close_black_24dp);
        fabExpanded = true;
    }

    /**
     * Returns true only after the PNG is fully written and the stream closed; every failure path
     * shows the same "not saved" toast and returns false, which the rewarded-credit logic relies
     * on.
     */
    private boolean storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if(pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            Toast.makeText(getContext(),"Image not saved!",Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value 90 is ignored by compress.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Toast.makeText(getContext(),"Image Saved to 'Screenshot Maker' folder!",Toast.LENGTH_SHORT).show();
            return true;
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
        Toast.makeText(getContext(),"Image not saved!",Toast.LENGTH_SHORT).show();
        return false;

    }

    /**
     * Returns a new file in a "Screenshot Maker" folder at the root of external storage, creating
     * the folder first; null means the folder could not be created.
     */
    private File getOutputMediaFile(){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Screenshot Maker");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        // The timestamp has one-second resolution, so two saves within the same second get the
        // same name and the later write replaces the earlier file.
        String mImageName="IMG" +timeStamp +".png";
        return new File(mediaStorageDir.getPath() + File.separator + mImageName);
    }

    ////////////////Back Picture Design///////////////////////////////

    private void addBackground() {
        backDesignFragment.show(getFragmentManager(),"Dialog");
    }

    /**
     * Attaches the shared drag listener with rotation off before launching the gallery picker; the
     * chosen image arrives in onActivityResult under request code 1000.
     */
    private void addScreenshot() {
        screenshotTouchListener.isRotateEnabled = false;
        photo_screenshot.setOnTouchListener(screenshotTouchListener);

        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,PERMISSION_PICK_IMAGE_SCREENSHOT );
    }


    ////////////////////////Frame of the mobile//////////////////////////////////////

    private void showallFrames() {
        frameFragment.show(getFragmentManager(),"FramesFragment");
    }

    ////////////On activity result////////////////////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data){
        // Cancelled picks are ignored; the request code tells whether the picked URI goes to the
        // screenshot or to the background view.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==PERMISSION_PICK_IMAGE_SCREENSHOT){
                Uri photoUri=data.getData();
                Log.i("Uri",String.valueOf(photoUri));
                photo_screenshot.setImageURI(photoUri);
            }else if(requestCode==PERMISSION_PICK_IMAGE_BACKGROUND){
                Uri imageUri=data.getData();
                background_image.setImageURI(imageUri);
            }
        }
    }

    @Override
    public void onNewFrameSelected(Drawable frame,int frame_no) {

        Log.i("frame",String.valueOf(frame_no));

        // Frames 0 and 1 are free; any other number marks the current work as pro, which the save
        // gate then checks.
        if(frame_no==0 || frame_no==1)
            isProUsed=false;
        else
            isProUsed=true;

        phone_frame.setImageDrawable(frame);
    }


///////////////////frame design/////////////////////////
    @Override
    public void onDesignSelected(int design_no,boolean isProUsed) {

        // isProUsed is static, so this assignment affects every instance, not just this one.
        this.isProUsed=isProUsed;
        // reset the frame and phone_frame param
        phone_frame.setTranslationX(0);
        phone_frame.setTranslationY(0);
        phone_frame.setRotation(0);
        phone_frame.setScaleX(1);
        phone_frame.setScaleY(1);
        // Removing the listener stops a frame that design 6 made draggable from moving under a
        // different design; the resets above clear any earlier drag, rotation or zoom so the new
        // margins apply to an untransformed view.
        phone_frame.setOnTouchListener(null);

        // reset the add text param
        add_text.setTranslationX(0);
        add_text.setTranslationY(0);
        add_text.setRotation(0);
        add_text.setScaleX(1);
        add_text.setScaleY(1);
        add_text.setOnTouchListener(null);

        // reset the photo_screenshot param
        screenshotTouchListener.isRotateEnabled = false;
        photo_screenshot.setTranslationX(0);
        photo_screenshot.setTranslationY(0);
        photo_screenshot.setRotation(0);
        photo_screenshot.setScaleX(1);
        photo_screenshot.setScaleY(1);
        frameDesign_no=design_no;

        // initialize layout params
        FrameLayout.LayoutParams frame_params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);



        Log.i("design_no:-",String.valueOf(design_no));
        // Margins and heights are raw pixels. A design number outside 1 to 6 has no case, so the
        // frame fills the layout with no margins and the caption keeps its previous visibility.
        switch (design_no){
            case 1:
                add_text.setVisibility(View.INVISIBLE);

                frame_params.setMargins(0,50,0,50);
                break;
            case 2:
                add_text.setVisibility(View.VISIBLE);
                text_params.gravity = Gravity.TOP;
                text_params.height=200;
                frame_params.setMargins(0,200,0,30);
                break;
            case 3:
                add_text.setVisibility(View.VISIBLE);
                text_params.gravity = Gravity.BOTTOM;
                text_params.height=200;
                frame_params.setMargins(0,30,0,200);
                break;
            case 4:
                add_text.setVisibility(View.VISIBLE);
                text_params.gravity = Gravity.TOP;
                text_params.height=250;
                // With MATCH_PARENT height, top 250 and bottom -250 keep the frame at full height
                // but push it 250 px down, below the 250 px caption band; case 5 mirrors this
                // upward.
                frame_params.setMargins(0,250,0,-250);
                break;
            case 5:
                add_text.setVisibility(View.VISIBLE);
                text_params.gravity = Gravity.BOTTOM;
                text_params.height=250;
                frame_params.setMargins(0,-250,0,250);
                break;
            case 6:
                add_text.setVisibility(View.VISIBLE);
                text_params.gravity = Gravity.CENTER;
                text_params.setMargins(20,20,20,20);

                // Only this design lets the screenshot rotate and makes the caption and the frame
                // freely movable, each with its own new listener.
                screenshotTouchListener.isRotateEnabled = true;
                add_text.setOnTouchListener(new MultiTouchListener());

                frame_params.setMargins(0,0,0,0);
                phone_frame.setOnTouchListener(new MultiTouchListener());

                break;


        }


        // Fresh params are applied on every call, so no margin or gravity from the previous design
        // survives.
        phone_frame.setLayoutParams(frame_params);
        add_text.setLayoutParams(text_params);
    }
//////Background design///


    @Override
    public void onBackgroundImageSelected() {

        // reset the background param
        background_image.setBackgroundColor(Color.WHITE);
        // Wrap-content sizing lets the picked picture keep its own size so it can be dragged and
        // zoomed, unlike the full-size colour mode; the result comes back under request code 1001.
        background_image.getLayoutParams().width=FrameLayout.LayoutParams.WRAP_CONTENT;
        background_image.getLayoutParams().height=FrameLayout.LayoutParams.WRAP_CONTENT;

        backgroundTouchListener=new MultiTouchListener();
        backgroundTouchListener.isRotateEnabled = false;
        background_image.setOnTouchListener(backgroundTouchListener);
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,PERMISSION_PICK_IMAGE_BACKGROUND);
    }

    @Override
    public void onGradColorAndOrientation(List<Integer> colorList,String orientation) {

        // GradientDrawable needs a primitive int array, so the boxed colours are copied one by
        // one; an empty list gives an empty array.
        int[] cList=new int[colorList.size()];
        for(int i=0;i<colorList.size();i++){
            cList[i]=colorList.get(i);
        }
        GradientDrawable gd=null;
        // Each branch maps one of four orientation codes to a gradient direction; when none of
        // them applies gd stays null, and setBackgroundDrawable(null) removes the background.
        if(orientation=="tb")
             gd=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,cList);

        else if(orientation=="rl")
             gd=new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,cList);

        else if(orientation=="tl")
             gd=new GradientDrawable(GradientDrawable.Orientation.TL_BR,cList);
        else if(orientation=="tr")
            gd=new GradientDrawable(GradientDrawable.Orientation.TR_BL,cList);

        background_image.setBackgroundDrawable(gd);
    }

    @Override
    public void backgroundColorOptionSelected() {

        // reset the background param
        background_image.setBackgroundColor(Color.WHITE);
        // Clearing the image and every transform, filling the parent and detaching the touch
        // listener turns the view back into a fixed full-size colour area for gradients.
        background_image.setImageResource(0);
        background_image.setTranslationX(0);
        background_image.setTranslationY(0);
        background_image.setRotation(0);
        background_image.setScaleX(1);
        background_image.setScaleY(1);
        background_image.getLayoutParams().width=FrameLayout.LayoutParams.MATCH_PARENT;
        background_image.getLayoutParams().height=FrameLayout.LayoutParams.MATCH_PARENT;
        background_image.setOnTouchListener(null);

    }
    @Override
    public void onTextChanged(CharSequence text,String alignment,int color,Typeface typeface,int size) {
       // Four alignment codes map to text alignment constants; any other value leaves the current
       // alignment in place.
       if(alignment=="right")
        add_text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
       else if(alignment=="left")
           add_text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
       else if(alignment=="center")
           add_text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        else if(alignment=="alternative")
           add_text.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);

        // TextView.setTextSize(float) interprets the size as scaled pixels.
        add_text.setTextSize(size);
        add_text.setText(text);
        add_text.setTextColor(color);
        add_text.setTypeface(typeface);

    }


    //////////////////inApp Billing Integration/////////////

    private void setUpBillingClient(SharedPreferences prefs) {
        // Builds a new client with this fragment as the purchase listener, and once connected
        // checks for existing subscriptions first, then one-time purchases.
        billingClient = BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Purchase.PurchasesResult isInApp=billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                    // An existing purchase is routed through onPurchasesUpdated so its expiry is
                    // recorded; only when neither query returns a purchase is the subscription
                    // dialog shown.
                    if (purchasesResult.getPurchasesList().size() > 0 && purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onPurchasesUpdated(purchasesResult.getBillingResult(), purchasesResult.getPurchasesList());

                    }
                    else if(isInApp.getPurchasesList().size()>0 && isInApp.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        onPurchasesUpdated(isInApp.getBillingResult(),isInApp.getPurchasesList());
                    }
                    else
                        subscriptionFragment.show(getFragmentManager(),"SubscriptionFragment");

                }else{
                    Toast.makeText(getContext(),"Unable to connect to Billing Client! Try again!",Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only reported; nothing here reconnects, so the next
                // paywall hit builds a fresh client.
                Toast.makeText(getContext(),"You are disconnected from Billing",Toast.LENGTH_LONG).show();

            }
        });


    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Non-OK results, such as a cancelled purchase, change nothing; otherwise the first
        // purchase in PURCHASED state sets the stored expiry.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

            SharedPreferences prefs = getContext().getSharedPreferences("PRO_DETAIL", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();

            Purchase purchase=null;
            if(purchases!=null){
                // Pending or other states are skipped, and only the first completed purchase is
                // used even if more are present.
                for(Purchase p:purchases){
                    if(p.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                        purchase=p;
                        break;
                    }
                }
            }
            // No completed purchase means no preference is written and no toast is shown.
            if(purchase==null)
                return;
            Date purchaseDate=new Date(purchase.getPurchaseTime());
            String subscriptionType=purchase.getSku();
            Log.i("purchasedate", String.valueOf(purchaseDate));

            //set expiry date
            Calendar cal = Calendar.getInstance();
            cal.setTime(purchaseDate);
            // The product id picks the term: 1, 6 or 12 months, or 100 years for lifetime.
            // Calendar.add clamps the day, e.g. day 31 plus one month lands on day 30 of a 30-day
            // month. Any other id adds nothing, so the expiry equals the purchase time.
            if(subscriptionType.equals("app_pro_version")){
                cal.add(Calendar.MONTH,1);
            }
            else if(subscriptionType.equals("app_pro_version_halfyealy")){
                cal.add(Calendar.MONTH,6);
            }
            else if(subscriptionType.equals("app_pro_version_yearly")){
                cal.add(Calendar.MONTH,12);
            }
            else  if(subscriptionType.equals("app_pro_version_lifetime")){
                cal.add(Calendar.YEAR,100);
            }

            // The flag is written true for any completed purchase; checkProsub later relies on the
            // expiry date to turn it off.
            editor.putBoolean("isProSub",true);
            Date expDate=cal.getTime();
            Log.i("expirydate", String.valueOf(expDate));
            // Stored as text in dateFormat so checkProsub can parse it with the same pattern.
            editor.putString("SUB_EXPIRY_DATE",dateFormat.format(expDate));
            editor.commit();
            // Shown for both new and restored purchases, since both reach this method.
            Toast.makeText(getContext(),"You are alReady a PRO user!",Toast.LENGTH_LONG).show();


        }
    }
}
