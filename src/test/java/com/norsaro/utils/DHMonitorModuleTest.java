/*
 * Exercises DHMonitorModule under Robolectric, where the @Before step logs in through dhLogin and
 * its resolved value lands in resolved[0]. The tests check the saved account fields and then drive
 * the shared DataAdapteeImpl singleton directly for login, logout and device queries. expectError
 * asserts the BusinessException error code that a call throws.
 */
package com.norsaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.exception.BusinessException;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DHMonitorModuleTest {
    /**
     * The module is built on the Robolectric application, which is also where the first test reads
     * back the saved fields through SaveObjectUtils.
     */
    private final DHMonitorModule module = new DHMonitorModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    private final DataAdapteeImpl adapter = DataAdapteeImpl.getInstance();
    /**
     * One-slot holder, so the promise lambda can hand its value out without reassigning a captured
     * local.
     */
    private final Object[] resolved = new Object[1];

    @Before
    public void login() {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("host", "127.0.0.1");
        map.putString("port", "9000");
        map.putString("userId", "teacher");
        map.putString("password", "secret");
        // Resolve stores the first argument and any rejection fails at once, so every test starts
        // after a successful dhLogin.
        module.dhLogin(map, new PromiseImpl(args -> resolved[0] = args[0], args -> fail("rejected")));
    }

    @Test
    public void dhLoginStoresTheAccountSetsUpTheServerAndResolves0000() throws Exception {
        assertEquals("0000", ((ReadableMap) resolved[0]).getString("code"));
        SaveObjectUtils saved = SaveObjectUtils.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1", saved.getObject("host", null));
        assertEquals("9000", saved.getObject("port", null));
        assertEquals("teacher", saved.getObject("userId", null));
        assertEquals("secret", saved.getObject("password", null));
        // the server set up by dhLogin is the one a login reaches
        adapter.login("teacher", "secret", "1", null, 2);
        // Exactly one device comes back for this channel id only when the login reached the server
        // that dhLogin set up.
        assertEquals(1, adapter.getDeviceListByChannelList(Collections.singletonList("1000002$1$0$0"))
                .getDevWithChannelList().size());
    }

    @Test
    public void dhLogoutEndsTheSession() throws Exception {
        adapter.login("teacher", "secret", "1", null, 2);
        // After this call, the adapter query below must fail with code 15.
        module.dhLogout("");
        expectError(15, () -> adapter.getDeviceListByChannelList(Collections.singletonList("1000002$1$0$0")));
    }

    @Test
    public void loginRefusesAnEmptyAccountAndAWrongPassword() throws Exception {
        expectError(2003, () -> adapter.login("", "secret", "1", null, 2));
        adapter.login("teacher", "secret", "1", null, 2);
        // The successful session is ended first, so the wrong-password attempt is checked on its
        // own.
        adapter.logout();
        expectError(2011, () -> adapter.login("teacher", "wrong", "1", null, 2));
    }

    /**
     * Like Runnable, but run may throw the checked BusinessException.
     */
    private interface Call {
        void run() throws BusinessException;
    }

    /**
     * Passes only when call throws BusinessException with errorCode equal to code. A normal return
     * fails, and any other exception propagates out of the test.
     */
    private static void expectError(int code, Call call) {
        try {
            call.run();
            fail("no BusinessException");
        } catch (BusinessException e) {
            assertEquals(code, e.errorCode);
        }
    }
}
