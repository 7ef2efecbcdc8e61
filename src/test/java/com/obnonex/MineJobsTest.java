package com.obnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void probe() throws Exception {
        TestSupport.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitMain(500);
        main.findViewById(R.id.viewTab5).performClick();
        TestSupport.waitMain(1500);
        TestSupport.shoot(main, "hC-mine");
        android.widget.TextView t = main.findViewById(R.id.txtUser);
        System.out.println("PROBE user=" + (t == null ? null : t.getText()));
    }
}
