/*
 * Hosts a stack of fragments in one container and adds each one to the back stack. When only one
 * entry is left, it finishes itself instead of popping it.
 */
package com.obnonex.plus.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.obnonex.plus.R;

public class PlusBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).
                keyboardEnable(true).
                statusBarDarkFont(true).
                fitsSystemWindows(true, R.color.title_bg);
        setContentView(R.layout.plus_base_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each transaction goes on the back stack under a random-number name so that popFragment can
     * undo it; the commit runs asynchronously.
     */
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_container, fragment).
                addToBackStack("" + Math.random()).
                commit();
    }

    public void popFragment(Fragment fragment) {
        // With one entry or none, popping would leave the container empty, so the activity
        // finishes instead. The fragment argument is not used, and popBackStack removes whatever
        // entry is on top.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
