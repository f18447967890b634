package com.evnevik.player.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnevik.player.R;
import com.evnevik.player.TestDevice;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void mobileDataSwitchIsStored() {
        TestDevice.mountStorage();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        SwitchButton notify = (SwitchButton) setting.findViewById(R.id.network_notifiy_ws);

        notify.performClick();

        assertTrue(new SettingsStore().isNetworkNotify());
        assertEquals("当前可缓存2个", ((android.widget.TextView) setting.findViewById(R.id.current_downloads)).getText().toString());
    }
}
