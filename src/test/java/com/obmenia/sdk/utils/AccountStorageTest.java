/*
 * Checks AccountStorage's saved account list against the real account file, which setUp deletes so
 * each test starts with none. setUp also sets BaseInfo.gContext to the application before any
 * storage call. The tests cover saving, replacing, remembering and removing accounts, and confirm
 * that a password saved without remember is neither written to the file nor returned.
 */
package com.obmenia.sdk.utils;

import static org.cocos2dx.lua.Host.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmenia.sdk.model.LoginInfo;
import com.obmenia.sdk.net.status.BaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountStorageTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BaseInfo.gContext = context;
        new File(Constants.ACCOUNT_FILE_PATH).delete();
    }

    @Test
    public void accountsAreSavedOnceRememberedAndRemoved() {
        // Removing an unknown name, with no file yet, must not fail.
        AccountStorage.removeAccount("nobody");
        AccountStorage.saveAccount(context, "alice", "pw1", true);
        AccountStorage.saveAccount(context, "bob", "pw2", false);
        // Saving a name that already exists replaces its entry. Two entries remain: the other
        // account first, then the re-saved one with its newer password.
        AccountStorage.saveAccount(context, "alice", "pw3", true);
        List<LoginInfo> accounts = AccountStorage.loadAccounts();
        assertEquals(2, accounts.size());
        assertEquals("bob", accounts.get(0).getU());
        assertEquals("pw3", accounts.get(1).getP());
        assertTrue(AccountStorage.hasAccount("bob"));
        assertFalse(logged("buer", "pw3"));

        // getLoginInfo is expected to return the remembered entry rather than the first one, and
        // once that entry is removed it falls back to the one left.
        LoginInfo remembered = AccountStorage.getLoginInfo(context, accounts);
        assertEquals("alice", remembered.getU());
        assertEquals("pw3", remembered.getP());

        AccountStorage.removeAccount("alice");
        assertFalse(AccountStorage.hasAccount("alice"));
        assertEquals("bob", AccountStorage.getLoginInfo(context, AccountStorage.loadAccounts()).getU());
    }

    @Test
    public void anUnsavedPasswordIsNotGivenBackNorWritten() throws Exception {
        AccountStorage.saveAccount(context, "carol", "secret", false);
        // With remember false, the file's raw bytes must not contain the password, and
        // getLoginInfo gives back an empty password for that account.
        assertFalse(new String(Files.readAllBytes(Paths.get(Constants.ACCOUNT_FILE_PATH))).contains("secret"));
        LoginInfo info = AccountStorage.getLoginInfo(context, AccountStorage.loadAccounts());
        assertEquals("carol", info.getU());
        assertEquals("", info.getP());
    }
}
