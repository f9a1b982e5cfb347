/*
 * Runs small behavioural checks on the SDK's utility classes under Robolectric. They cover file
 * storage of text and serialized objects, hex hashes, signing-certificate digests and the debug
 * check, the rapid-click limiter, loading the font from assets, FragmentHelper transactions, the
 * Log wrapper's caller prefix and its switch, and the missing-permission message. Most tests work
 * on the shared application. Fragment changes are checked only after idling the main looper, which
 * runs the pending transactions.
 */
package com.obmenia.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;

import com.obmenia.sdk.log.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void filesKeepTextAndObjectsUntilDeleted() {
        // External storage is marked mounted before FileStorageManager is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileStorageManager files = FileStorageManager.getInstance();
        FileConfig text = new FileConfig.Builder(app).setFileName("note.txt").setContent("第一行\nsecond").build();
        assertTrue(files.save(app, text));
        assertEquals("第一行\nsecond", files.read(app, text));
        ArrayList<String> list = new ArrayList<>();
        list.add("gold");
        FileConfig object = new FileConfig.Builder().setFileName("bag.bin").setData(list).build();
        assertTrue(files.save(app, object));
        assertEquals(list, files.load(app, object));
        // A File saved as data is expected to save without error but to load back as null.
        FileConfig foreign = new FileConfig.Builder().setFileName("other.bin").setData(new File("x")).build();
        assertTrue(files.save(app, foreign));
        assertNull(files.load(app, foreign));
        // After delete, read returns null rather than empty text.
        files.delete(app, text);
        assertNull(files.read(app, text));
    }

    @Test
    public void hashesAreHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtils.sha("abc"));
        // Input that is only whitespace yields null instead of a hash.
        assertNull(HashUtils.md5("  "));
    }

    @Test
    public void signatureDigestsAndTheDebugCheck() throws Exception {
        byte[] cert;
        // Loads a DER certificate from test resources and installs it as the package's only
        // signature, so SignatureUtils reads it through the package manager.
        try (InputStream in = getClass().getResourceAsStream("/debug_cert.der")) {
            cert = in.readAllBytes();
        }
        Signature[] signatures = {new Signature(cert)};
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = signatures;
        // The SHA-256 result must equal a digest computed directly over the certificate bytes and
        // hex-encoded by bytesToHex. MD5 and SHA-1 are checked only by length: 32 and 40 hex
        // characters for 16 and 20 bytes.
        assertEquals(SignatureUtils.bytesToHex(MessageDigest.getInstance("SHA-256").digest(cert)),
                SignatureUtils.getSignatureSha256(app));
        assertEquals(32, SignatureUtils.getSignatureMd5(app).length());
        assertEquals(40, SignatureUtils.getSignatureSha1(app).length());
        // The principal name has no space after its commas, so adding one makes it comparable to
        // the spaced form.
        assertEquals("CN=Android Debug, O=Android, C=US", SignatureUtils.getCertificate(signatures).getSubjectX500Principal().getName().replace(",", ", "));
        assertTrue(SignatureUtils.isDebugSigned(signatures));
        // A signature that holds no certificate at all is also expected to count as debug-signed.
        assertTrue(SignatureUtils.isDebugSigned(new Signature[] {new Signature("00ff")}));
    }

    @Test
    public void onlyMoreThanTenClicksInQuickSuccessionAreRapid() throws Exception {
        // Sleeping first lets clicks from earlier tests age out before the reset. Eleven calls in
        // a row report false and the twelfth reports true. After another 600 ms the window has
        // passed and the next call is false again.
        Thread.sleep(600);
        ClickRateLimiter.resetClickCount();
        for (int i = 0; i < 11; i++) {
            assertFalse(ClickRateLimiter.isRapidClicking());
        }
        assertTrue(ClickRateLimiter.isRapidClicking());
        Thread.sleep(600);
        assertFalse(ClickRateLimiter.isRapidClicking());
    }

    @Test
    public void fontLoadsFromAssets() {
        assertNotNull(FontUtils.getTypeface(app));
    }

    @Test
    public void fragmentsAreAddedShownAndRemovedByTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHelper helper = new FragmentHelper(activity);
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        // Both fragments go into the content view with tags, and showing the second is expected to
        // hide the first.
        helper.addFragment(android.R.id.content, first, "first");
        helper.addFragment(android.R.id.content, second, "second");
        shadowOf(Looper.getMainLooper()).idle();
        helper.showFragment(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isHidden());
        assertFalse(second.isHidden());
        // The untagged fragment is added just before removeByTag, which must remove only the
        // fragment tagged first and keep second.
        helper.addFragmentWithoutTag(android.R.id.content, new Fragment());
        helper.removeByTag("first");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("first"));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("second"));
        // A removed fragment can be added again under the same tag.
        helper.addFragment(android.R.id.content, first, "first");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isAdded());
        // removeAll is expected to detach second as well, and second can then be added back.
        helper.removeAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isAdded());
        helper.addFragment(android.R.id.content, second, "second");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isAdded());
    }

    @Test
    public void logNamesItsCallerUnlessLogIniSaysNo() {
        // Logged under the buer tag, the message is prefixed with the calling method, its file and
        // line, then three dashes and a tab before the text.
        Log.init(app);
        Log.i("hello");
        String message = ShadowLog.getLogsForTag("buer").get(0).msg;
        assertTrue(message, message.matches("methodName : logNamesItsCallerUnlessLogIniSaysNo\\(UtilitiesTest\\.java:\\d+\\)---\thello"));

        // Re-initialising with the system's assets instead of the app's changes what Log reads at
        // init; after that, the latest buer entry must not be the quiet message.
        Log.init(new Application() {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        Log.i("quiet");
        assertFalse(ShadowLog.getLogsForTag("buer").get(ShadowLog.getLogsForTag("buer").size() - 1).msg.endsWith("quiet"));
        // Initialising with the app's own assets again must leave Log debuggable.
        Log.init(app);
        assertTrue(Log.isDebuggable());
    }

    @Test
    public void missingPermissionsAreListed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With only write storage granted, phone state must be listed first among the missing
        // permissions, and read storage keeps the storage check true. Granting the other two
        // clears both checks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String message = PermissionUtils.getMissingPermissionMessage(activity);
        assertTrue(message.startsWith("当前游戏缺少以下必要权限:\n获取手机信息权限\n请您允许"));
        assertTrue(PermissionUtils.hasMissingPermissions(activity));
        assertTrue(PermissionUtils.hasMissingStoragePermissions(activity));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(PermissionUtils.hasMissingPermissions(activity));
        assertFalse(PermissionUtils.hasMissingStoragePermissions(activity));
    }
}
