/*
 * Starts with UserAgentTaskFragment as the only back-stack entry, so that fragment's back button
 * finishes the activity through popFragment.
 */
package com.obnonex.plus.view.agenttask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.obnonex.plus.base.PlusBaseActivity;

public class PlusAgentTaskActivity extends PlusBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment fragment = new UserAgentTaskFragment();
        addFragment(fragment);
    }
}
