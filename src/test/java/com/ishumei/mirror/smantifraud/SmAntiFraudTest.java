/*
 * Robolectric tests that start the anti-fraud library through SmAntiFraud.create, using
 * organization "org1" and an optional server-id callback, then check what DeviceIdManager,
 * BatteryStatus, ServiceProbe and SMSDK report. Before each test, reset clears the static option
 * and the DeviceIdManager singleton, so an id set or loaded in one test cannot show up in the
 * next. The tests follow the device id from shared preferences or setId into getId and
 * fallbackValue. They also cover the battery map read from a sticky ACTION_BATTERY_CHANGED intent,
 * and binding to IServiceImp and keeping its three answers. The last test covers SMSDK's failure
 * paths when its native library cannot be linked.
 */
package com.ishumei.mirror.smantifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Looper;

import com.ishumei.mirror.smantifraud.battery.BatteryStatus;
import com.ishumei.mirror.smantifraud.battery.ServiceProbe;
import com.ishumei.mirror.smantifraud.core.id.DeviceIdManager;
import com.ishumei.mirror.smantifraud.dfp.SMSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmAntiFraudTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test and
     * holds, in order, each id passed to the callback.
     */
    private final List<String> serverIds = new ArrayList<String>();

    @Before
    public void reset() throws Exception {
        // The option and the DeviceIdManager singleton (with its cached id) outlive a test; the
        // library has no call that clears the cached id, so the singleton is dropped by reflection.
        SmAntiFraud.option = null;
        Field instance = DeviceIdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first null works only because the field is static, so there is no receiver object;
        // the second null clears the cached manager.
        instance.set(null, null);
    }

    /**
     * With withCallback false no callback is set at all, so those tests check that storing an id
     * works without one.
     */
    private void create(boolean withCallback) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization("org1");
        if (withCallback) {
            option.setServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String serverId) {
                    serverIds.add(serverId);
                }
            });
        }
        SmAntiFraud.create(app, option);
    }

    @Test
    public void deviceIdIsEmptyBeforeCreateThenSetIdStoresAndCallsBack() {
        // This check runs before create, while SmAntiFraud.option is still null from reset, so an
        // empty string is the answer when no option exists.
        assertEquals("", DeviceIdManager.getId());
        create(true);
        // One setId call must reach the callback exactly once with the same id, and must make the
        // id visible through fallbackValue and getId alike.
        DeviceIdManager.getInstance().setId("sm-1", true);
        assertEquals(Arrays.asList("sm-1"), serverIds);
        assertEquals("sm-1", DeviceIdManager.getInstance().fallbackValue());
        assertEquals("sm-1", DeviceIdManager.getId());
    }

    @Test
    public void storedIdIsFoundAfterCreate() {
        // commit writes synchronously, so the stored "deviceid" is already in the "com.shumei"
        // file when create runs.
        app.getSharedPreferences("com.shumei", Context.MODE_PRIVATE).edit().putString("deviceid", "sm-old").commit();
        create(false);
        assertEquals("sm-old", DeviceIdManager.getId());
    }

    @Test
    public void emptyStoresGiveEmptyIdWithoutAskingTheSdk() {
        create(false);
        assertEquals("", DeviceIdManager.getId());
        // The test treats an empty "Smlog" tag as the sign that no SDK call happened when both
        // stores were empty.
        assertTrue(ShadowLog.getLogsForTag("Smlog").isEmpty());
    }

    @Test
    public void setIdWithoutCallbackStillStores() {
        create(false);
        // The same setId call as the callback test, made with no callback set; it must not throw
        // and must still store the id.
        DeviceIdManager.getInstance().setId("sm-2", true);
        assertEquals("sm-2", DeviceIdManager.getInstance().fallbackValue());
    }

    @Test
    public void batteryStatusMapsTheStickyIntent() {
        create(false);
        // No EXTRA_SCALE is put on this intent, yet the expected map has scale 100, so the test
        // fixes 100 as the reported scale when the intent carries none.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        Map<String, Integer> expected = new HashMap<String, Integer>();
        expected.put("status", BatteryManager.BATTERY_STATUS_CHARGING);
        expected.put("level", 57);
        expected.put("scale", 100);
        expected.put("temp", 312);
        expected.put("vol", 4100);
        // HashMap equality ignores order, so only the five keys and their values matter.
        assertEquals(expected, BatteryStatus.getBatteryStatus());
    }

    @Test
    public void createBindsIServiceImpReadsItAndUnbinds() throws Exception {
        // setupService runs IServiceImp through its creation, so onBind returns the binder of a
        // live service instance.
        IBinder binder = Robolectric.setupService(IServiceImp.class).onBind(null);
        // Robolectric then gives this binder to any bindService call for that component, which
        // stands in for the system's binding.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IServiceImp.class), binder);
        create(false);
        // onServiceConnected is delivered through the main looper, so the probe's reads happen
        // only once the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServiceProbe.getBound());
        // Exactly one unbound connection shows the probe unbinds after reading, rather than
        // holding the connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // The expected values come from asking the same binder directly, so the test holds
        // whatever IServiceImp answers and does not fix them to constants.
        IService service = IService.Stub.asInterface(binder);
        assertEquals(Arrays.asList(service.hasF(), service.hasBI(), service.hasMagiskMount()),
                Arrays.asList(ServiceProbe.getHasF(), ServiceProbe.getHasBi(), ServiceProbe.getMagiskMounted()));
    }

    @Test
    public void probeKeepsWhatTheServiceAnswers() {
        // This stub answers true to all three questions, so a probe that ignored the service and
        // kept false defaults would fail the assertion below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IServiceImp.class),
                new IService.Stub() {
                    @Override
                    public boolean hasF() {
                        return true;
                    }

                    @Override
                    public boolean hasBI() {
                        return true;
                    }

                    @Override
                    public boolean hasMagiskMount() {
                        return true;
                    }
                });
        create(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServiceProbe.getHasF() && ServiceProbe.getHasBi() && ServiceProbe.getMagiskMounted());
    }

    @Test
    public void smsdkWithoutNativeLibraryReportsAndTakesFailurePaths() {
        // SMSDK loads its library once per class loader; no other test here touches it.
        assertEquals("", SMSDK.v3(app, "org1", "app", "fin", "fp"));
        // The first ErrorReporter entry must carry the UnsatisfiedLinkError itself, which shows v3
        // reported the error and returned "" instead of throwing.
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").get(0).throwable instanceof UnsatisfiedLinkError);
        // v1 does not throw either; it returns text that names the link error.
        assertTrue(SMSDK.v1(app, "org1", "app", "fin", "fp", "1", "1", "1", 1000L, false).contains("UnsatisfiedLinkError"));
        try {
            // fetchIdFromSdk must end in an IOException; returning normally reaches fail().
            DeviceIdManager.fetchIdFromSdk();
            fail();
        } catch (IOException expected) {
        }
    }
}
