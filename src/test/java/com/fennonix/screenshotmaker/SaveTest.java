/*
 * Exercises saving the edited picture and the pro gate in front of it. With storage granted a save
 * writes a PNG to the save folder; with a pro design chosen it writes nothing and opens the
 * subscription sheet, unless a stored subscription, a store-owned purchase or a reward credit lets
 * it through. The billing client and rewarded ad are driven through their static ownPurchase and
 * adAvailable members, which AppTest resets before each test.
 */
package com.fennonix.screenshotmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SaveTest extends AppTest {
    /**
     * The layout expiries are stored in, used to build the expected strings.
     */
    private static final SimpleDateFormat EXPIRY_FORMAT = new SimpleDateFormat("dd MMM yyyy   HH:mm:ss");

    /** Saves the picture and gives the files in the save folder, which it empties first. */
    private File[] save() {
        // Emptying the folder first makes the returned count the number of files this one save
        // wrote.
        File folder = new File(Environment.getExternalStorageDirectory(), "Screenshot Maker");
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        menu(R.id.layoutFabSave);
        File[] files = folder.listFiles();
        // listFiles gives null when the folder does not exist; that counts as zero files.
        return files == null ? new File[0] : files;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("PRO_DETAIL", Context.MODE_PRIVATE);
    }

    /** Picks the PRO frame design 2, so that a save needs PRO or a reward credit. */
    private void useProDesign() {
        menu(R.id.layoutFabFrameType);
        click(shown("FrameDesignFragment"), R.id.design2);
    }

    /** A save that pro features stop: it opens the subscription sheet. */
    private Fragment openSubscription() {
        grantStorage();
        useProDesign();
        // Storage is granted, so an empty folder here comes from the pro gate, not from
        // permissions.
        assertEquals(0, save().length);
        return shown("SubscriptionFragment");
    }

    private static long monthsLater(long time, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar month addition, so 1200 months is exactly 100 years later.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    @Test
    public void saveWritesAPngToTheScreenshotMakerFolder() throws IOException {
        grantStorage();
        File[] files = save();
        assertEquals(1, files.length);
        // IMG, eight digits, an underscore, six digits, then .png.
        assertTrue(files[0].getName().matches("IMG\\d{8}_\\d{6}\\.png"));
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(4, in.read(signature));
        }
        // ISO-8859-1 maps each byte to one char, so the four PNG signature bytes compare as this
        // string.
        assertEquals("\u0089PNG", new String(signature, "ISO-8859-1"));
        assertEquals("Image Saved to 'Screenshot Maker' folder!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionSavesNothing() {
        // Without grantStorage the save asks for permission through Dexter's activity instead of
        // writing.
        File[] files = save();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The request intent is replayed into DexterActivity, which is then told both permissions
        // were denied.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        dexter.onRequestPermissionsResult(42, permissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(0, files.length);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proFeaturesSaveOnlyWithASubscriptionOrARewardCredit() {
        assertNotNull(openSubscription());

        // One credit lets one pro save through and is spent by it.
        ScreenshotEditorFragment.no_of_rewarded_ads = 1;
        assertEquals(1, save().length);
        assertEquals(0, ScreenshotEditorFragment.no_of_rewarded_ads);

        // With the credit spent, the stored subscription flag alone lets the next save through.
        prefs().edit().putBoolean("isProSub", true).commit();
        assertEquals(1, save().length);
    }

    @Test
    public void editorRestoresAPurchaseTheStoreOwns() {
        long bought = System.currentTimeMillis();
        // The store reports a lifetime in-app purchase, which the editor finds when it checks
        // before saving.
        BillingClient.ownPurchase(BillingClient.SkuType.INAPP, new Purchase("app_pro_version_lifetime", bought, "token"));
        grantStorage();
        useProDesign();
        assertEquals(0, save().length);
        assertTrue(prefs().getBoolean("isProSub", false));
        // A lifetime purchase is stored with an expiry 1200 months after its purchase time.
        assertEquals(EXPIRY_FORMAT.format(monthsLater(bought, 1200)), prefs().getString("SUB_EXPIRY_DATE", null));
        assertEquals("You are alReady a PRO user!", ShadowToast.getTextOfLatestToast());
        // With the purchase restored, this attempt saves nothing and shows no subscription sheet.
        assertNull(shown("SubscriptionFragment"));
    }

    @Test
    public void planNeedsANetwork() {
        Fragment sheet = openSubscription();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: picking a plan only shows the toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(sheet, R.id.subscription_month);
        assertEquals("Please connect to internet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void planFlowEndsUnpaidUnlessTheStoreOwnsThePurchase() {
        Fragment sheet = openSubscription();
        // With no owned purchase the monthly flow ends unpaid: no expiry is stored and the sheet
        // stays open.
        click(sheet, R.id.subscription_month);
        assertFalse(prefs().contains("SUB_EXPIRY_DATE"));
        assertTrue(sheet.isAdded());

        long bought = System.currentTimeMillis();
        Purchase purchase = new Purchase("app_pro_version_halfyealy", bought, "token");
        // Once the store owns a half-year subscription, picking that plan stores pro status with
        // an expiry six months after purchase, acknowledges the purchase and closes the sheet.
        BillingClient.ownPurchase(BillingClient.SkuType.SUBS, purchase);
        click(sheet, R.id.subscription_halfyear);
        assertTrue(prefs().getBoolean("isProSub", false));
        assertEquals(EXPIRY_FORMAT.format(monthsLater(bought, 6)), prefs().getString("SUB_EXPIRY_DATE", null));
        assertTrue(purchase.isAcknowledged());
        assertEquals("You have became a PRO user!", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void rewardedAdThatIsNotLoadedSaysSo() {
        // adAvailable is false from AppTest, so no ad is loaded and no credit is given.
        click(openSubscription(), R.id.show_ad_reward);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The rewarded ad wasn't loaded yet."));
        assertEquals(0, ScreenshotEditorFragment.no_of_rewarded_ads);
    }

    @Test
    public void watchedAdGivesOneCreditThatTheNextSaveSpends() {
        // With an ad available, showing it grants exactly one credit, which the next save spends
        // while writing its file.
        RewardedAd.adAvailable = true;
        click(openSubscription(), R.id.show_ad_reward);
        assertEquals(1, ScreenshotEditorFragment.no_of_rewarded_ads);
        assertEquals("You earned a new screenshot!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, save().length);
        assertEquals(0, ScreenshotEditorFragment.no_of_rewarded_ads);
    }
}
