package com.valmelin.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void firstRunChoosesStorageThenPassesThroughLoginToTheMenu() {
        PrefActi pref = Robolectric.buildActivity(PrefActi.class).setup().get();
        ((RadioButton) pref.findViewById(R.id.rdinternal)).setChecked(true);
        pref.findViewById(R.id.CONTINUE).performClick();
        Intent login = shadowOf(pref).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());

        Login gate = Robolectric.buildActivity(Login.class, login).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
